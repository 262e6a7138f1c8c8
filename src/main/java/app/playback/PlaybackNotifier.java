/*
 * Posts message 2 to the session's handler, but only while that session has notifications enabled
 * when called.
 */
package app.playback;

public final class PlaybackNotifier {
  public final PlaybackSession session;

  public PlaybackNotifier(PlaybackSession session) {
    this.session = session;
  }

  public final void notifyIfEnabled() {
    if (session.notifyEnabled) {
      session.handler.sendEmptyMessage(2);
    }
  }
}
