/*
 * Timer task that, on each tick from the Timer's own thread, hands a ProgressUpdate built for the
 * player activity to that activity's UI thread.
 */
package player;

import dispatch.ProgressUpdate;

import fun.writecode.audioextractor.ui.player.AudioPlayerActivity;

import java.util.TimerTask;

public final class PlaybackProgressTask extends TimerTask {

    public final AudioPlayerActivity activity;

    public PlaybackProgressTask(AudioPlayerActivity audioPlayerActivity) {
        this.activity = audioPlayerActivity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new ProgressUpdate(activity));
    }
}
