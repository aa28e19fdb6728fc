package ru.melrano.mobile.clickstream.network;

import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;

/**
 * Represents interface for classes, which hold result of network operation
 * In most cases this class will hold a {@link AnalyticsRequestBean} and boolean flag,
 * which indicate that result was or not successfully sent to the server
 */
public interface ISberbankAnalyticsNetworkResult {
    /**
     * True only when the request got a successful response.
     */
    boolean isSuccessful();

    AnalyticsRequestBean getRequestBean();
}
