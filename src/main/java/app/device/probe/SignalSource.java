/*
 * Reports whether a source is usable and returns its items as a raw list.
 */
package app.device.probe;

import java.util.List;

public interface SignalSource {

    boolean isAvailable();

    List getItems();
}
