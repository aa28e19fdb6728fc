/*
 * Mutable builder that collects event fields and properties and creates AnalyticsData objects.
 * Setters store their argument and return this for chaining. Only the event name goes through
 * Preconditions.requireNonNull, and unset fields stay null. build can be called repeatedly and
 * reads the current field values each time.
 */
package ru.melrano.mobile.clickstream.models.data.builders;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.melrano.mobile.clickstream.models.data.AnalyticsData;
import ru.melrano.mobile.clickstream.utils.AnalyticsTimeFormatUtils;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class AnalyticsDataBuilder {

    private String eventName;
    private String category;
    private String eventType;
    private String value;
    private String geoLatitude;
    private String geoLongitude;
    private String cellularProvider;
    private String batteryLevel;
    private String connectionType;
    private String internalIp;

    /**
     * Raw list filled only through addProperties; nothing here clears it, so it grows for the
     * builder's lifetime.
     */
    private final List properties;

    public AnalyticsDataBuilder() {
        properties = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate properties, duplicates included.
     */
    public AnalyticsDataBuilder addProperties(List properties) {
        this.properties.addAll(properties);
        return this;
    }

    public AnalyticsData build() {
        // An empty property list is passed on as null; otherwise the builder's own list object is
        // passed, not a copy. Either way the timestamp is the time of this build call, formatted
        // by AnalyticsTimeFormatUtils.
        return properties.isEmpty() ?
                new AnalyticsData(category, eventName, eventType, value,
                        AnalyticsTimeFormatUtils.formatDate(Calendar.getInstance().getTime()),
                        geoLatitude, geoLongitude, cellularProvider, batteryLevel, connectionType, internalIp, null)
                : new AnalyticsData(category, eventName, eventType, value,
                AnalyticsTimeFormatUtils.formatDate(Calendar.getInstance().getTime()),
                geoLatitude, geoLongitude, cellularProvider, batteryLevel, connectionType, internalIp, properties);
    }

    public AnalyticsDataBuilder setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
        return this;
    }

    public AnalyticsDataBuilder setCellularProvider(String cellularProvider) {
        this.cellularProvider = cellularProvider;
        return this;
    }

    public AnalyticsDataBuilder setConnectionType(String connectionType) {
        this.connectionType = connectionType;
        return this;
    }

    public AnalyticsDataBuilder setEventName(String eventName) {
        this.eventName = Preconditions.requireNonNull(eventName);
        return this;
    }

    public AnalyticsDataBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public AnalyticsDataBuilder setEventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    public AnalyticsDataBuilder setGeoLatitude(String geoLatitude) {
        this.geoLatitude = geoLatitude;
        return this;
    }

    public AnalyticsDataBuilder setGeoLongitude(String geoLongitude) {
        this.geoLongitude = geoLongitude;
        return this;
    }

    public AnalyticsDataBuilder setInternalIp(String internalIp) {
        this.internalIp = internalIp;
        return this;
    }

    public AnalyticsDataBuilder setValue(String value) {
        this.value = value;
        return this;
    }
}
