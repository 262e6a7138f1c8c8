package dispatch

import `fun`.writecode.audioextractor.ui.player.AudioPlayerActivity

/** The player's progress tick, posted to its UI thread. */
class ProgressUpdate(val activity: AudioPlayerActivity) : Runnable {
    override fun run() {
        activity.updateProgress()
    }
}
