/*
 * A single method that returns an untyped value.
 */
package provider;

public interface ValueProvider {
  Object get();
}
