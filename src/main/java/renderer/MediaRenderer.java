package renderer;

/** What SourceValueProvider builds from a class. */
public interface MediaRenderer {}
