package media;

/** The track that a PlaybackConfig plays. */
public interface MediaFormat {}
