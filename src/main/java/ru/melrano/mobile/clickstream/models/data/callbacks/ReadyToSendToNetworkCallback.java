package ru.melrano.mobile.clickstream.models.data.callbacks;

import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;

/**
 * Called when a request or batch is ready; sendBatch must accept null, which means there was no
 * data.
 */
public interface ReadyToSendToNetworkCallback {
    /**
     * Sends request to network
     */
    void sendRequest(final AnalyticsRequestBean request);

    /**
     * Sends batch to network; request may be null when there is no data
     */
    void sendBatch(final AnalyticsRequestBean request);

}
