/*
 * Contract for registering the callback that receives text-input events.
 */
package ru.melrano.mobile.clickstream.gateways;

import ru.melrano.mobile.clickstream.inputhandler.callbacks.SberbankAnalyticsOnTextInputCallback;

public interface SberbankAnalyticsInputHandlerGateway {

    void registerTextInputCallback(SberbankAnalyticsOnTextInputCallback textInputCallback);

}
