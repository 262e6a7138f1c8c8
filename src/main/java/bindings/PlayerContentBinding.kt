package bindings

/** The player screen's content views. */
class PlayerContentBinding(
    val adView: Any,
    val timeText: Any,
    val rewindButton: Any,
    val playButton: Any,
    val seekBar: Any,
    val forwardButton: Any,
)
