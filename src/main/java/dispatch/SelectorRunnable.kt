package dispatch

import `fun`.writecode.audioextractor.ui.player.AudioPlayerActivity

/** The player's progress tick, posted to its UI thread. */
class SelectorRunnable(val target: Any, kind: Int) : Runnable {
    override fun run() {
        (target as AudioPlayerActivity).updateProgress()
    }
}
