package bindings

import android.widget.Button
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.gms.ads.AdView

/** The player screen's content views. */
class PlayerContentBinding(
    val adView: AdView,
    val timeText: TextView,
    val rewindButton: Button,
    val playButton: ImageButton,
    val seekBar: SeekBar,
    val forwardButton: Button,
)
