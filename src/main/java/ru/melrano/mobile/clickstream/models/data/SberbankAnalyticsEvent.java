/*
 * Wraps one AnalyticsDataBuilder to describe a single event. The constructor sets the event name.
 * populate moves recognised keys from a raw map onto the builder's typed fields and turns every
 * other entry into a property. build then produces the AnalyticsData. populate can run more than
 * once: typed fields are overwritten and properties accumulate.
 */
package ru.melrano.mobile.clickstream.models.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.melrano.mobile.clickstream.models.data.builders.AnalyticsDataBuilder;
import ru.melrano.mobile.clickstream.utils.StringUtils;

/**
 * Represents a view of an event object
 */
public class SberbankAnalyticsEvent {

    private final AnalyticsDataBuilder builder;

    /**
     * @param eventName - не может быть null. Это назвение события
     */
    public SberbankAnalyticsEvent(String eventName) {
        builder = new AnalyticsDataBuilder().setEventName(eventName);
    }

    private List<AnalyticsProperty> toProperties(Map<String, String> properties) {
        List<AnalyticsProperty> list = new ArrayList<>();
        for (Map.Entry<String, String> pair : properties.entrySet()) {
            if (StringUtils.isNotEmpty(pair.getKey())) {
                String value = "";
                if (pair.getValue() != null) {
                    // Each '=' becomes '-' and each line break becomes a space, so a=b followed by
                    // a newline and c becomes a-b c; a null value becomes an empty string.
                    value = pair.getValue().replace('=', '-').replaceAll("\\r\\n|\\r|\\n", " ");
                }
                list.add(new AnalyticsProperty(pair.getKey(), value));
            } else {
                // Entries whose key fails StringUtils.isNotEmpty are logged at debug level and
                // left out of the properties.
                Log.d("SberbankAnalyticsEvent", "Попытка добавить property с пустым key");
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public void populate(Map map) {
        if (map.containsKey("value")) {
            builder.setValue((String) map.remove("value"));
        }
        if (map.containsKey("eventType")) {
            builder.setEventType((String) map.remove("eventType"));
        }
        if (map.containsKey("eventCategory")) {
            builder.setCategory((String) map.remove("eventCategory"));
        }
        if (map.containsKey("geoLatitude")) {
            builder.setGeoLatitude((String) map.remove("geoLatitude"));
        }
        if (map.containsKey("geoLongitude")) {
            builder.setGeoLongitude((String) map.remove("geoLongitude"));
        }
        if (map.containsKey("cellularProvider")) {
            builder.setCellularProvider((String) map.remove("cellularProvider"));
        }
        if (map.containsKey("batteryLevel")) {
            builder.setBatteryLevel((String) map.remove("batteryLevel"));
        }
        if (map.containsKey("connectionType")) {
            builder.setConnectionType((String) map.remove("connectionType"));
        }
        if (map.containsKey("internalIP")) {
            builder.setInternalIp((String) map.remove("internalIP"));
        }
        builder.addProperties(toProperties(map));
    }

    /**
     * @return сконструированный объект события для отправки
     */
    public AnalyticsData build() {
        return builder.build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SberbankAnalyticsEvent event = (SberbankAnalyticsEvent) o;
        if (builder != null && event.builder != null) {
            // Compares the AnalyticsData that each builder produces at this moment, not the
            // builders themselves.
            return builder.build().equals(event.builder.build());
        } else if (builder == null && event.builder == null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return builder != null ? builder.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Calls build, so each call creates a new AnalyticsData.
        return "SberbankAnalyticsEvent{" +
                "mDataBuilder=" + builder.build() +
                '}';
    }
}
