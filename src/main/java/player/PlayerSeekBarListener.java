/*
 * Links a seek bar to the activity's player: user drags seek straight to the bar's progress, and
 * touching the bar pauses playback, then resumes it on release only if it was playing when the
 * touch began.
 */
package player;

import android.widget.SeekBar;

import fun.writecode.audioextractor.ui.player.AudioPlayerActivity;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final AudioPlayerActivity activity;

    /**
     * Set at each touch start and read at touch end, so a bar that was paused before the drag
     * stays paused afterwards.
     */
    public boolean wasPlaying;

    public PlayerSeekBarListener(AudioPlayerActivity audioPlayerActivity) {
        this.activity = audioPlayerActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Player player;
        // Changes not made by the user are ignored, so setting progress from code never triggers a
        // seek; the progress is used as the position, so progress 30000 seeks to 30 seconds.
        if (!fromUser || (player = this.activity.player) == null) {
            return;
        }
        player.seekTo(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        ExoPlayer player = this.activity.player;
        this.wasPlaying = player != null && player.isPlaying();
        if (player != null) {
            // Pauses during the drag, as the pause button does.
            player.pause();
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (this.wasPlaying) {
            ExoPlayer player = this.activity.player;
            if (player != null) {
                player.play();
            }
        }
    }
}
