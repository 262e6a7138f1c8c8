/*
 * Immutable holder for one track's media format, its duration in microseconds and its playback
 * speed, each fixed once by the constructor.
 */
package app.playback;

import media.MediaFormat;

public final class PlaybackConfig {
  public final MediaFormat trackInfo;
  public final long durationUs;
  public final float playbackSpeed;

  public PlaybackConfig(MediaFormat trackInfo, long durationUs, float playbackSpeed, boolean useHardwareAcceleration, long batteryLevel) {
    this.trackInfo = trackInfo;
    this.durationUs = durationUs;
    this.playbackSpeed = playbackSpeed;
  }
}
