package player;

import android.widget.SeekBar;

import fun.writecode.audioextractor.ui.player.AudioPlayerActivity;

import app.playback.A_2;

import playback.PlaybackController;

/**
 * Pauses while the thumb is dragged and resumes afterwards only if playback was running when the
 * drag began.
 */
public final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final AudioPlayerActivity activity;

    /**
     * Set when a drag starts and read when it ends.
     */
    public boolean wasPlaying;

    public PlayerSeekBarListener(AudioPlayerActivity audioPlayerActivity) {
        this.activity = audioPlayerActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PlaybackController controller;
        // Progress set from code, such as periodic position updates, is ignored so it never seeks
        // the player.
        if (!fromUser || (controller = this.activity.player) == null) {
            return;
        }
        controller.seekTo(5, progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        AudioPlayerActivity audioPlayerActivity = this.activity;
        PlaybackController controller = audioPlayerActivity.player;
        // A null player is recorded as not playing, so the drag end will not resume.
        this.wasPlaying = controller != null ? controller.isPlaying() : false;
        A_2 exoPlayerImpl = audioPlayerActivity.player;
        if (exoPlayerImpl != null) {
            exoPlayerImpl.X();
            int playbackState = exoPlayerImpl.D();
            // Pauses during the drag using the same steps as the pause button.
            int result = exoPlayerImpl.B.c(playbackState, false);
            exoPlayerImpl.U(result, result == -1 ? 2 : 1, false);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Without this check, ending a drag would start playback that was paused beforehand.
        if (this.wasPlaying) {
            A_2 exoPlayerImpl = this.activity.player;
            if (exoPlayerImpl != null) {
                exoPlayerImpl.X();
                int playbackState = exoPlayerImpl.D();
                int result = exoPlayerImpl.B.c(playbackState, true);
                exoPlayerImpl.U(result, result == -1 ? 2 : 1, true);
            }
        }
    }
}
