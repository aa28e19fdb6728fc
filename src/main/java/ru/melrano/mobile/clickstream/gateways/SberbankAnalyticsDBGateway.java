package ru.melrano.mobile.clickstream.gateways;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.List;
import java.util.Map;

import ru.melrano.mobile.clickstream.models.data.AnalyticsData;
import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;

/**
 * API of gateway with controller responsible for database interaction
 */
public interface SberbankAnalyticsDBGateway {

    interface OnAnalyticsRequestReady {
    }

    /**
     * Inserts single event's data into internal storage
     * @param data bean with event's data
     * @return ID of inserted event
     */
    long insertEvent(@NonNull AnalyticsData data);

    /**
     * Marks the given events as sent so they are not picked for the next batch.
     */
    void markEventsSent(List<Long> eventsIds);

    /**
     * Deletes events older than the given date
     * @param date boundary date
     */
    void deleteEventsBefore(Date date);

    /**
     * Returns up to size stored events, at most one batch.
     */
    List<AnalyticsData> getEventsBatch(List<Long> ids, int size);

    /**
     * Builds a request holding at most size stored events together with stored metadata and
     * profile.
     */
    AnalyticsRequestBean buildRequest(int size);

    /**
     * Save collected metadata into internal storage
     * @param metaMap metadata
     */
    void saveMeta(@NonNull Map<String, String> metaMap);

    /**
     * Save collected profile data into internal storage
     * @param propsMap profile properties
     */
    void saveProfile(@NonNull Map<String, String> propsMap);

    /**
     * Reads stored values for the passed keys
     * @param keysList subset of keys, which value need to be read
     * @return values for the passed keys
     */
    Map<String, String> readProfile(List<String> keysList);

    /**
     * Removes the events with the given ids from storage.
     */
    void deleteByIds(List<Long> eventsIds);

    /**
     * Clears the sending mark of the given events, so they go out again with a later batch.
     */
    void unmarkEventsSent(List<Long> eventIds);
}
