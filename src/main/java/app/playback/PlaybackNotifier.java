package app.playback;

public final class PlaybackNotifier {
  public final PlaybackSession session;

  public PlaybackNotifier(PlaybackSession session) {
    this.session = session;
  }

  public final void notifyIfEnabled() {
    PlaybackSession session = this.session;
    // getClass() throws NullPointerException when session is null, before any field is read.
    session.getClass();
    if (session.notifyEnabled) {
      session.handler.sendEmptyMessage(2);
    }
  }
}
