/*
 * Runs a confirmed delete for the host named by kind. The host is cast by kind, so a host of the
 * wrong type throws ClassCastException.
 */
package app.history

import androidx.lifecycle.lifecycleScope
import `fun`.writecode.audioextractor.ui.history.HistoryFragment
import `fun`.writecode.audioextractor.ui.player.AudioPlayerActivity
import kotlinx.coroutines.launch
import model.HistoryItem

/**
 * Kind 0 removes the history fragment's item; kind 1 deletes the player's file and closes the
 * player.
 */
class DeleteDialogListener(val host: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            val fragment = host as HistoryFragment
            // The removal runs in the fragment's lifecycle scope, so it is cancelled if the
            // fragment is destroyed first.
            fragment.lifecycleScope.launch { removeHistoryItem(fragment) }
        } else {
            val activity = host as AudioPlayerActivity
            // The player's path extra must be set; if it is missing, this throws
            // NullPointerException before finish.
            removeStoredItem(HistoryItem(activity.intent.getStringExtra("audio_file_path")!!, null))
            activity.finish()
        }
    }
}
