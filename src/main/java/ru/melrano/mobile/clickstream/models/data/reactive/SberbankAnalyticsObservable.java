/*
 * Holds a data map and pushes each new value to subscribed callbacks. subscribe registers a
 * callback, and every setData call stores the map and then calls onValue on each subscriber, in
 * the order they subscribed, on the caller's thread.
 */
package ru.melrano.mobile.clickstream.models.data.reactive;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.melrano.mobile.clickstream.utils.Preconditions;

public class SberbankAnalyticsObservable {

    private final List<SberbankAnalyticsObservableSubscribeCallback> subscribers;
    private Map data;

    public SberbankAnalyticsObservable() {
        this(null);
    }

    public SberbankAnalyticsObservable(Map data) {
        this.data = data;
        subscribers = new ArrayList<>();
    }

    /**
     * The same callback subscribed twice is stored twice and so receives each value twice.
     */
    public SberbankAnalyticsSubscription subscribe(final SberbankAnalyticsObservableSubscribeCallback callback) {
        subscribers.add(Preconditions.requireNonNull(callback));
        return new ObservableSubscription(this, callback);
    }

    public void setData(Map data) {
        this.data = data;

        for (SberbankAnalyticsObservableSubscribeCallback subscriber : subscribers) {
            subscriber.onValue(data);
        }
    }
}
