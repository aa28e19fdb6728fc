/*
 * Adapts the text-input storage to the gateway interface: registering a callback attaches it to
 * the storage, which then hands it every later text-input event plus any it buffered earlier.
 */
package ru.melrano.mobile.clickstream.inputhandler;

import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsInputHandlerGateway;
import ru.melrano.mobile.clickstream.inputhandler.callbacks.SberbankAnalyticsOnTextInputCallback;
import ru.melrano.mobile.clickstream.inputhandler.processor.SberbankAnalyticsTextInputHandlerStorage;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class SberbankAnalyticsInputHandlerGatewayImpl implements SberbankAnalyticsInputHandlerGateway {

    private final SberbankAnalyticsTextInputHandlerStorage storage;

    public SberbankAnalyticsInputHandlerGatewayImpl(SberbankAnalyticsTextInputHandlerStorage storage) {
        // The storage is fixed at construction, so every registration goes to this one instance.
        this.storage = Preconditions.requireNonNull(storage);
    }

    @Override
    public void registerTextInputCallback(SberbankAnalyticsOnTextInputCallback sberbankAnalyticsOnTextInputCallback) {
        storage.attachCallback(sberbankAnalyticsOnTextInputCallback);
    }
}
