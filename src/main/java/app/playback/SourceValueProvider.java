/*
 * Supplies a value on demand, chosen by kind: kind 0 reads from a playback session, and any other
 * kind builds a new renderer from a class.
 */
package app.playback;

import provider.ValueProvider;
import renderer.MediaRenderer;

public final class SourceValueProvider implements ValueProvider {
  public final int kind;

  public SourceValueProvider(Object source, int kind) {
    this.kind = kind;
    this.source = source;
  }

  public final Object source;

  @Override
  public final Object get() {
    switch (kind) {
      case 0:
        // The field is read at each call, so later changes in the session show up.
        return ((PlaybackSession) source).providedValue;
      default:
        {
          // Any other kind holds a class that is instantiated through its no-arg constructor.
          Class clazz = (Class) source;
          try {
            return (MediaRenderer) clazz.getConstructor().newInstance();
          } catch (Exception ex) {
            // A missing public no-arg constructor, a failing constructor or a class that is not a
            // renderer all end up here as one unchecked exception.
            throw new IllegalStateException(ex);
          }
        }
    }
  }
}
