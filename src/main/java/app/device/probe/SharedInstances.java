/*
 * Lazily creates one shared ProviderImpl under the class lock and hands it out as a
 * FingerprintCollector.
 */
package app.device.probe;

public final class SharedInstances {

    private static ProviderImpl instance = null;

    public synchronized static FingerprintCollector getInstance() {
        if (instance == null) {
            instance = new ProviderImpl();
        }
        return instance;
    }
}
