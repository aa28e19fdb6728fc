/*
 * Carries the URL, bean and HTTP headers for one POST. Instances are made only through Builder.
 * Builder fixes the URL, adds a JSON Content-Type header and copies its headers into the request's
 * own map on build.
 */
package ru.melrano.mobile.clickstream.network;

import java.util.HashMap;
import java.util.Map;

import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;
import ru.melrano.mobile.clickstream.utils.Preconditions;

/**
 * Represents one request, which should be sent to the server
 */
public class SberbankAnalyticsRequest {

    private AnalyticsRequestBean bean;
    private final Map headers;
    private final String url;


    private SberbankAnalyticsRequest(String url) {
        this.url = url;
        headers = new HashMap<>();
    }

    private SberbankAnalyticsRequest withBean(final AnalyticsRequestBean bean) {
        this.bean = bean;
        return this;
    }

    /**
     * Merges into the existing headers; a key already present, such as Content-Type, is
     * overwritten by the new value.
     */
    public void addHeaders(Map headers) {
        this.headers.putAll(Preconditions.requireNonNull(headers));
    }

    public AnalyticsRequestBean getBean() {
        return bean;
    }

    /**
     * Returns the live map, so changes made by the caller alter the request.
     * SendEventToNetworkRunnable casts every key and value to String.
     */
    public Map getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {

        private final String url;
        private AnalyticsRequestBean bean;
        private final Map headers;

        public Builder(String url) {
            this.url = Preconditions.requireNonNull(url);

            headers = new HashMap();
            headers.put("Content-Type", "application/json");
        }

        public Builder setBean(final AnalyticsRequestBean bean) {
            this.bean = Preconditions.requireNonNull(bean);
            return this;
        }

        public SberbankAnalyticsRequest build() {
            SberbankAnalyticsRequest request = new SberbankAnalyticsRequest(url);
            request.withBean(bean).addHeaders(headers);
            return request;
        }

    }

}
