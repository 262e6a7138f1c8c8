/*
 * Click listener whose fixed action code picks what a player screen button does: go back, toggle
 * play and pause, or seek forward or backward by 15000 through the activity's seekBy.
 */
package player;

import android.view.View;

import fun.writecode.audioextractor.ui.player.AudioPlayerActivity;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerButtonClickListener implements View.OnClickListener {

    public final int action;

    public final AudioPlayerActivity activity;

    public PlayerButtonClickListener(AudioPlayerActivity audioPlayerActivity, int action) {
        this.action = action;
        this.activity = audioPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        // Any code other than 0, 1 or 2, such as 3 or a negative value, falls to default and seeks
        // backward.
        switch (this.action) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 1:
                ExoPlayer player = activity.player;
                // With no player yet, the play/pause button does nothing; otherwise it pauses a
                // playing player and starts a stopped one.
                if (player == null || !player.isPlaying()) {
                    if (player != null) {
                        player.play();
                    }
                } else {
                    player.pause();
                }
                break;
            case 2:
                activity.seekBy(15000);
                break;
            default:
                activity.seekBy(-15000);
                break;
        }
    }
}
