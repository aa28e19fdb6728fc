/*
 * A static initializer creates one DefaultNativeProvider and one JavaProvider when the class first
 * loads.
 */
package app.device.probe;

public final class Providers {
    private static NativeProvider nativeProvider;
    private static final JavaProvider javaProvider;

    static {
        nativeProvider = new DefaultNativeProvider();
        javaProvider = new JavaProvider();
    }
}
