/*
 * Pairs a request bean with a flag saying whether sending it succeeded. The flag is mutable, so a
 * result can be created before the send and completed afterwards. Equality and hashing cover both
 * the bean and the flag.
 */
package ru.melrano.mobile.clickstream.network;

import java.util.Arrays;

import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;

/**
 * Class, which represents a result of network operation
 */
public class SberbankAnalyticsNetworkResult implements ISberbankAnalyticsNetworkResult {

    private boolean wasSuccessfulSent;
    private final AnalyticsRequestBean requestBean;

    /**
     * Starts as not sent, so a result whose flag is never set reads as a failure.
     */
    public SberbankAnalyticsNetworkResult(AnalyticsRequestBean requestBean) {
        this(false, requestBean);
    }

    public SberbankAnalyticsNetworkResult(boolean wasSuccessfulSent, AnalyticsRequestBean requestBean) {
        this.wasSuccessfulSent = wasSuccessfulSent;
        this.requestBean = requestBean;
    }

    @Override
    public AnalyticsRequestBean getRequestBean() {
        return requestBean;
    }

    @Override
    public boolean isSuccessful() {
        return wasSuccessfulSent;
    }

    public void setWasSuccessfulSent(boolean wasSuccessfulSent) {
        this.wasSuccessfulSent = wasSuccessfulSent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SberbankAnalyticsNetworkResult that = (SberbankAnalyticsNetworkResult) o;
        return requestBean.equals(that.requestBean) &&
                wasSuccessfulSent == that.wasSuccessfulSent;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with the flag boxed to Boolean. Because the flag can
        // change, the hash changes with it, so set the flag before storing the result in a
        // hash-based collection.
        return Arrays.hashCode(new Object[]{requestBean, wasSuccessfulSent});
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SberbankAnalyticsNetworkResult{");
        sb.append("mRequestBean=").append(requestBean);
        sb.append(", mWasSuccessfulSent=").append(wasSuccessfulSent);
        sb.append('}');
        return sb.toString();
    }
}
