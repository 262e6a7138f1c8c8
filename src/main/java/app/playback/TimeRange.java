package app.playback;

import androidx.media3.common.C;

public final class TimeRange {
  public long startTimeUs;
  public float peakAmplitude;
  public long endTimeUs;

  // Starts with sentinel values marking every field as unset.
  public TimeRange() {
    // Long.MIN_VALUE + 1, so any real timestamp compares greater.
    startTimeUs = C.TIME_UNSET;
    // Below any finite amplitude.
    peakAmplitude = -Float.MAX_VALUE;
    endTimeUs = C.TIME_UNSET;
  }

  // Leaves every field at zero.
  public TimeRange(int ignored) {
  }
}
