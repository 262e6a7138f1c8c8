package app.playback;

public final class TimeRange {
  public long startTimeUs;
  public float peakAmplitude;
  public long endTimeUs;

  // Starts with sentinel values marking every field as unset.
  public TimeRange() {
    // Equals Long.MIN_VALUE + 1, so any real timestamp compares greater.
    startTimeUs = -9223372036854775807L;
    // Equals -Float.MAX_VALUE, below any finite amplitude.
    peakAmplitude = -3.4028235E38f;
    endTimeUs = -9223372036854775807L;
  }

  // Leaves every field at zero.
  public TimeRange(int ignored) {
  }
}
