/*
 * Contract for sending a request and reporting each outcome to a registered listener.
 */
package ru.melrano.mobile.clickstream.network;

/**
 * Sends events to network
 */
public interface AnalyticsEventSender {
    interface OnEventSentListener {
        void onEventSent(ISberbankAnalyticsNetworkResult result);
    }

    void setOnEventSentListener(OnEventSentListener listener);
    void sendEvent(SberbankAnalyticsRequest request);
}
