/*
 * Buffers analytics events with the current meta and profile maps and turns them into request
 * beans for a ReadyToSendToNetworkCallback. Events accumulate until one of three things happens:
 * the threshold count is reached, flush is called, or an incoming meta or profile value differs
 * from a stored one. Each flush builds one bean and clears the buffer. The callback must be set
 * before any flush, including one triggered by addData, or the call throws a NullPointerException.
 */
package ru.melrano.mobile.clickstream.models.data;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.melrano.mobile.clickstream.models.data.callbacks.ReadyToSendToNetworkCallback;
import ru.melrano.mobile.clickstream.utils.AnalyticsTimeFormatUtils;
import ru.melrano.mobile.clickstream.utils.CollectionUtils;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class SberbankAnalyticsEntity {

    private final Map meta;
    private final Map profile;
    private final List data;
    private final Deque requests;

    private final int threshold;

    private ReadyToSendToNetworkCallback callback;

    public SberbankAnalyticsEntity(int threshold) {
        this.threshold = threshold;
        this.meta = new HashMap();
        this.profile = new HashMap();
        this.data = new ArrayList<>();
        this.requests = new ArrayDeque<>();
    }

    /**
     * Метод для корректной вставки данных из одного набора в другой.
     * Если данные приходящие в метод Map уже существуют, то заменяются.
     * Также если при этом старый ключ будет содержать другое значение, то делается flush.
     */
    private void putChecked(Map what, Map with) {
        Iterator it = with.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            String key = (String) pair.getKey();
            // Values are cast to String. Only a changed value for an existing key triggers a
            // flush, so buffered events go out under the old values; new keys alone just merge.
            if (what.containsKey(key) && !((String) pair.getValue()).equals(what.get(key))) {
                flushIfReady();
                break;
            }
        }
        what.putAll(with);
    }

    private void clearData() {
        data.clear();
    }

    private List snapshotData() {
        return CollectionUtils.copyOf(data);
    }

    private Map buildMeta() {
        // Stamps the send time into the stored meta map itself, so after the first flush meta is
        // never empty.
        meta.put("timeStamp", AnalyticsTimeFormatUtils.formatDate(Calendar.getInstance().getTime()));
        return Collections.unmodifiableMap(meta);
    }

    private Map buildProfile() {
        return Collections.unmodifiableMap(profile);
    }

    /**
     * Если данных нет, в callback передаётся null.
     */
    private synchronized void flushBatch() {
        if (CollectionUtils.isEmpty(data)) {
            callback.sendBatch(null);
        } else {
            // The bean is queued and at once polled back off, so the deque is empty again when
            // this method returns.
            requests.add(new AnalyticsRequestBean(buildMeta(), buildProfile(), snapshotData()));
            callback.sendBatch((AnalyticsRequestBean) requests.poll());
            clearData();
        }
    }

    private void flushIfReady() {
        if (!meta.isEmpty() && !profile.isEmpty() && !data.isEmpty()) {
            flushBatch();
        }
    }

    public void addData(final AnalyticsData data) {
        this.data.add(data);
        // With threshold 3, the third added event triggers the flush; a threshold of zero or below
        // flushes on every add.
        if (threshold <= this.data.size()) {
            flushBatch();
        }
    }

    public Map addMeta(final Map meta) {
        putChecked(this.meta, meta);
        return this.meta;
    }

    public Map addProfile(final Map profile) {
        putChecked(this.profile, profile);
        return this.profile;
    }

    @SuppressWarnings("unchecked")
    public void sendRequest(final AnalyticsRequestBean bean) {
        // Writes the current time into the bean's own meta map before passing it on, so that map
        // must accept put.
        bean.getMeta().put("timeStamp", AnalyticsTimeFormatUtils.formatDate(Calendar.getInstance().getTime()));
        callback.sendRequest(bean);
    }

    public synchronized void flush() {
        flushBatch();
    }

    public void setCallback(ReadyToSendToNetworkCallback callback) {
        this.callback = Preconditions.requireNonNull(callback);
    }
}
