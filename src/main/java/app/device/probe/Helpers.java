/*
 * An empty final class that declares no fields or methods.
 */
package app.device.probe;

public final class Helpers {
}
