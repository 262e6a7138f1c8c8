/*
 * A plain mutable holder for a notify flag, a handler and a provided value.
 */
package app.playback;

import android.os.Handler;

public final class PlaybackSession {
  public boolean notifyEnabled;
  public Handler handler;
  public Object providedValue;
}
