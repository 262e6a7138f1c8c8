package player;

import android.view.View;

import fun.writecode.audioextractor.ui.player.AudioPlayerActivity;

import app.playback.A_2;

import playback.PlaybackController;

/**
 * One class serves four buttons, chosen by action: 0 goes back, 1 toggles play and pause, 2 seeks
 * forward, and any other value seeks backward.
 */
public final class PlayerButtonClickListener implements View.OnClickListener {

    public final int action;

    public final AudioPlayerActivity activity;

    public PlayerButtonClickListener(AudioPlayerActivity audioPlayerActivity, int action) {
        this.action = action;
        this.activity = audioPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        AudioPlayerActivity audioPlayerActivity = this.activity;
        // Unknown action codes fall to default and rewind instead of doing nothing.
        switch (this.action) {
            case 0:
                int stableFlags = AudioPlayerActivity.STABLE_FLAGS;
                audioPlayerActivity.getBackDispatcher().dispatchBack();
                break;
            case 1:
                PlaybackController controller = audioPlayerActivity.player;
                // A null player counts as not playing and takes the start branch, which then does
                // nothing because it checks for null again.
                if (controller == null || !controller.isPlaying()) {
                    A_2 exoPlayerImpl = audioPlayerActivity.player;
                    if (exoPlayerImpl != null) {
                        exoPlayerImpl.X();
                        int playbackState = exoPlayerImpl.D();
                        int result = exoPlayerImpl.B.c(playbackState, true);
                        // Starts playback; the pause branch runs the same steps with false.
                        exoPlayerImpl.U(result, result == -1 ? 2 : 1, true);
                    }
                } else {
                    A_2 exoPlayerImpl2 = audioPlayerActivity.player;
                    if (exoPlayerImpl2 != null) {
                        exoPlayerImpl2.X();
                        int playbackState2 = exoPlayerImpl2.D();
                        int result2 = exoPlayerImpl2.B.c(playbackState2, false);
                        // Same mapping as the start branch, written inverted: -1 gives 2, anything
                        // else 1.
                        exoPlayerImpl2.U(result2, result2 != -1 ? 1 : 2, false);
                    }
                }
                break;
            case 2:
                int stableFlags2 = AudioPlayerActivity.STABLE_FLAGS;
                audioPlayerActivity.seekBy(15000);
                break;
            default:
                int stableFlags3 = AudioPlayerActivity.STABLE_FLAGS;
                // Same step size as action 2, with the sign flipped.
                audioPlayerActivity.seekBy(-15000);
                break;
        }
    }
}
