package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.media3.ui.PlayerView
import com.google.android.gms.ads.AdView
import `fun`.writecode.audioextractor.R

/** The views of the extractor screen. */
class ActivityExtractorBinding(val root: View) {
    val playerView: PlayerView = root.requireViewById(R.id.playerView)
    val adView: AdView = root.requireViewById(R.id.adView)
    val controls = Controls(root.requireViewById(R.id.controls))

    class Controls(view: View) {
        val closeButton: View = view.requireViewById(R.id.closeButton)
        val backButton: View = view.requireViewById(R.id.backButton)
        val formatText: TextView = view.requireViewById(R.id.formatText)
        val formatLayout: View = view.requireViewById(R.id.formatLayout)
        val progressBar: ProgressBar = view.requireViewById(R.id.progressBar)
    }

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityExtractorBinding(inflater.inflate(R.layout.activity_extractor, null, false))
    }
}
