/*
 * Inflates activity_extractor without a parent and looks up each view eagerly. requireViewById
 * throws IllegalArgumentException when an id is absent, so a layout missing any id fails at
 * construction. Controls searches only inside the controls view, so its ids must sit under that
 * view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.media3.ui.PlayerView
import com.google.android.gms.ads.AdView
import `fun`.writecode.audioextractor.R

/** The views of the extractor screen. */
class ActivityExtractorBinding(val root: View) {
    val playerView: PlayerView = ViewCompat.requireViewById(root, R.id.playerView)
    val adView: AdView = ViewCompat.requireViewById(root, R.id.adView)
    val controls = Controls(ViewCompat.requireViewById(root, R.id.controls))

    class Controls(view: View) {
        val closeButton: View = ViewCompat.requireViewById(view, R.id.closeButton)
        val backButton: View = ViewCompat.requireViewById(view, R.id.backButton)
        val formatText: TextView = ViewCompat.requireViewById(view, R.id.formatText)
        val formatLayout: View = ViewCompat.requireViewById(view, R.id.formatLayout)
        val progressBar: ProgressBar = ViewCompat.requireViewById(view, R.id.progressBar)
    }

    companion object {
        /**
         * With a null parent and attachToRoot false, the root is returned unattached, and the
         * caller must set it as the content view.
         */
        fun inflate(inflater: LayoutInflater) = ActivityExtractorBinding(inflater.inflate(R.layout.activity_extractor, null, false))
    }
}
