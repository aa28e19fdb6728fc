package app.device.probe;

/**
 * A collector that also exposes a ValueHolder as its result source.
 */
public interface ValueSupplier extends FingerprintCollector {

    ValueHolder getResultSource();
}
