package ru.melrano.mobile.clickstream.network.callbacks;

import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;

/**
 * Told the outcome of each sent request bean.
 */
public interface OnEventsSendedCallback {
    void onSendSuccess(AnalyticsRequestBean bean);

    void onSendFailure(AnalyticsRequestBean bean);
}
