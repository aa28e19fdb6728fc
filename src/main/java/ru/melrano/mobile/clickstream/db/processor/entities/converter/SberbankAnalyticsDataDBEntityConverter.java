/*
 * Copies event fields one by one between the domain bean and the Room entity, and reshapes the
 * properties between a list of key/value objects and a sorted string map. The own ID is copied in
 * both directions, and toDataList applies toData to each entity in input order.
 */
package ru.melrano.mobile.clickstream.db.processor.entities.converter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import ru.melrano.mobile.clickstream.db.processor.entities.SberbankAnalyticsDataDBEntity;
import ru.melrano.mobile.clickstream.models.data.AnalyticsData;
import ru.melrano.mobile.clickstream.models.data.AnalyticsProperty;
import ru.melrano.mobile.clickstream.utils.CollectionUtils;

/**
 * Converts events' data from {@link SberbankAnalyticsDataDBEntity} to {@link AnalyticsData}
 * and vice versa.
 */
public class SberbankAnalyticsDataDBEntityConverter {

    /**
     * Converts data from {@link AnalyticsData} to {@link SberbankAnalyticsDataDBEntity}
     * @param data bean with events' data
     * @return converted bean
     */
    public SberbankAnalyticsDataDBEntity toEntity(@NonNull final AnalyticsData data) {
        SberbankAnalyticsDataDBEntity dbEntity = new SberbankAnalyticsDataDBEntity();

        dbEntity.setOwnId(data.getOwnId());
        dbEntity.setEventCategory(data.getEventCategory());
        dbEntity.setEventAction(data.getEventAction());
        dbEntity.setEventType(data.getEventType());
        dbEntity.setValue(data.getValue());
        dbEntity.setTimeStamp(data.getTimeStamp());
        dbEntity.setGeoLatitude(data.getGeoLatitude());
        dbEntity.setGeoLongitude(data.getGeoLongitude());
        dbEntity.setCellularProvider(data.getCellularProvider());
        dbEntity.setBatteryLevel(data.getBatteryLevel());
        dbEntity.setConnectionType(data.getConnectionType());
        dbEntity.setInternalIP(data.getInternalIP());
        // The entity's properties map is set only when the list has items; with an empty list the
        // entity keeps whatever map it was built with.
        if (CollectionUtils.isNotEmpty(data.getProperties())) {
            SortedMap<String, String> properties = new TreeMap<>();
            for (AnalyticsProperty property : data.getProperties()) {
                // When two properties share a key the later value wins, and a null key makes the
                // TreeMap throw NullPointerException.
                properties.put(property.getKey(), property.getValue());
            }
            dbEntity.setPropertiesMap(properties);
        }

        return dbEntity;
    }

    /**
     * Converts data from {@link SberbankAnalyticsDataDBEntity} to {@link AnalyticsData}
     * @param dbEntity entity bean with events' data
     * @return converted bean
     */
    public AnalyticsData toData(@NonNull final SberbankAnalyticsDataDBEntity dbEntity) {
        // Stays null when the stored map is empty, so the resulting bean gets null rather than an
        // empty list.
        List<AnalyticsProperty> properties = null;
        if (CollectionUtils.isNotEmptyMap(dbEntity.getPropertiesMap())) {
            Map<String, String> propsMap = dbEntity.getPropertiesMap();
            properties = new ArrayList<>();
            // The list order follows the key iteration order of the map the entity returns.
            for (String key : propsMap.keySet()) {
                properties.add(new AnalyticsProperty(key, propsMap.get(key)));
            }
        }

        AnalyticsData data = new AnalyticsData(
            dbEntity.getEventCategory(),
            dbEntity.getEventAction(),
            dbEntity.getEventType(),
            dbEntity.getValue(),
            dbEntity.getTimeStamp(),
            dbEntity.getGeoLatitude(),
            dbEntity.getGeoLongitude(),
            dbEntity.getCellularProvider(),
            dbEntity.getBatteryLevel(),
            dbEntity.getConnectionType(),
            dbEntity.getInternalIP(),
            properties
        );
        // The constructor has no own-ID parameter, so the ID is set afterwards; without this line
        // the bean would lose its database identity.
        data.setOwnId(dbEntity.getOwnId());
        return data;
    }

    /**
     * Converts list of events' data from {@link SberbankAnalyticsDataDBEntity} to {@link AnalyticsData}
     * @param dbList list of entity bean with events' data
     * @return converted list
     */
    public List<AnalyticsData> toDataList(@NonNull final List<SberbankAnalyticsDataDBEntity> dbList) {
        // Returns the immutable Collections.emptyList for empty input, so callers must not add to
        // the result in that case.
        if (dbList == null || dbList.isEmpty()) {
            return Collections.emptyList();
        }
        List<AnalyticsData> dataList = new ArrayList<>();
        for (SberbankAnalyticsDataDBEntity entity : dbList) {
            dataList.add(toData(entity));
        }
        return dataList;
    }
}
