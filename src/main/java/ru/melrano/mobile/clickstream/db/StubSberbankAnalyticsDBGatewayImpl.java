/*
 * Implements the gateway with empty methods: writes are ignored and reads return null or 0. These
 * are the same values the real gateway gives on failure, so callers can run with no database at
 * all.
 */
package ru.melrano.mobile.clickstream.db;

import java.util.Date;
import java.util.List;
import java.util.Map;

import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsDBGateway;
import ru.melrano.mobile.clickstream.models.data.AnalyticsData;
import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;

//шлюз-заглушка, ничего не делает
public class StubSberbankAnalyticsDBGatewayImpl implements SberbankAnalyticsDBGateway {
    @Override
    public void markEventsSent(List<Long> ids) {
    }

    @Override
    public void unmarkEventsSent(List<Long> ids) {
    }

    @Override
    public void deleteEventsBefore(Date date) {
    }

    @Override
    public List<AnalyticsData> getEventsBatch(List<Long> ids, int maxCount) {
        // Callers already have to handle null here, since the real gateway returns it when nothing
        // is available.
        return null;
    }

    @Override
    public void saveProfile(Map<String, String> profile) {
    }

    @Override
    public long insertEvent(AnalyticsData data) {
        // 0 is the real gateway's value for an event that was not stored.
        return 0;
    }

    @Override
    public AnalyticsRequestBean buildRequest(int eventsToSend) {
        return null;
    }

    @Override
    public void deleteByIds(List<Long> ids) {
    }

    @Override
    public void saveMeta(Map<String, String> meta) {
    }

    @Override
    public Map<String, String> readProfile(List<String> fields) {
        return null;
    }
}
