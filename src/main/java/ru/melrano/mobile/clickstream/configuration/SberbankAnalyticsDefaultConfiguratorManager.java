/*
 * Mutable holder for telemetry settings, filled through public setters and read through
 * package-private getters by the default configurator. Collectors and the event sender start as
 * null, and their getters check them on every read. URL, batch size, timeout, protocol version and
 * the database flag start with fixed values, and of these only the URL has a setter. Debug starts
 * false. Object setters other than addInterceptors pass their argument through
 * Preconditions.checkNotNull.
 */
package ru.melrano.mobile.clickstream.configuration;

import java.util.ArrayList;
import java.util.List;

import ru.melrano.mobile.clickstream.meta.AnalyticsMetaCollector;
import ru.melrano.mobile.clickstream.meta.AnalyticsProfileCollector;
import ru.melrano.mobile.clickstream.models.data.converters.ConverterToAnalyticsRequestBean;
import ru.melrano.mobile.clickstream.network.AnalyticsEventSender;
import ru.melrano.mobile.clickstream.utils.CollectionUtils;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class SberbankAnalyticsDefaultConfiguratorManager {
    private AnalyticsMetaCollector metaCollector;
    private AnalyticsProfileCollector profileCollector;
    /**
     * Final and only ever appended to: repeated addInterceptors calls accumulate, and duplicates
     * are kept.
     */
    private final List interceptors = new ArrayList();
    private ConverterToAnalyticsRequestBean converter;
    private AnalyticsEventSender eventSender;
    private String url = "https://collector.example:8097/metrics/app";
    private boolean debugEnabled;
    private int batchSize = 10;
    /**
     * 10000 ms, i.e. a 10-second timeout for the telemetry API.
     */
    private long timeoutMillis = 10000L;
    private int protocolVersion = 1;
    private boolean databaseEnabled = true;

    /**
     * The check runs at read time, so a missing collector is reported when first used rather than
     * when the manager is built.
     */
    AnalyticsMetaCollector getMetaCollector() {
        return Preconditions.checkNotNull(this.metaCollector, "Meta getter must be set!");
    }

    AnalyticsProfileCollector getProfileCollector() {
        return Preconditions.checkNotNull(this.profileCollector, "Meta getter must be set!");
    }

    int getBatchSize() {
        return this.batchSize;
    }

    int getProtocolVersion() {
        return this.protocolVersion;
    }

    AnalyticsEventSender getEventSender() {
        return Preconditions.checkNotNull(this.eventSender, "EventSeder was not set!");
    }

    boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    List getInterceptors() {
        return this.interceptors;
    }

    long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    boolean isDatabaseEnabled() {
        return this.databaseEnabled;
    }

    String getUrl() {
        return this.url;
    }

    /**
     * metaCollector is assigned before profileCollector is checked, so if the second check rejects
     * null, the first field has already been replaced.
     */
    public void setCollectors(AnalyticsMetaCollector metaCollector, AnalyticsProfileCollector profileCollector) {
        this.metaCollector = Preconditions.checkNotNull(metaCollector);
        this.profileCollector = Preconditions.checkNotNull(profileCollector);
    }

    public void setConverter(ConverterToAnalyticsRequestBean converter) {
        this.converter = Preconditions.checkNotNull(converter);
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public void setEventSender(AnalyticsEventSender eventSender) {
        this.eventSender = Preconditions.checkNotNull(eventSender);
    }

    public void addInterceptors(List list) {
        // An empty list leaves the interceptors untouched.
        if(CollectionUtils.isNotEmpty(list)) {
            this.interceptors.addAll(list);
        }

    }

    public void setUrl(String url) {
        this.url = Preconditions.checkNotNull(url);
    }
}
