/*
 * Contract for sending a built analytics request and for registering a callback told when events
 * have been sent.
 */
package ru.melrano.mobile.clickstream.gateways;

import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;
import ru.melrano.mobile.clickstream.network.callbacks.OnEventsSendedCallback;

public interface SberbankAnalyticsNetworkGateway {

    void setEventsSentCallback(OnEventsSendedCallback eventsSentCallback);

    void sendRequest(AnalyticsRequestBean analyticsRequestBean);

}
