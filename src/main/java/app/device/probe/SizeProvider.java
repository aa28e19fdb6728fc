/*
 * Declares a single method that returns a size as an int.
 */
package app.device.probe;

public interface SizeProvider {
    int getSize();
}
