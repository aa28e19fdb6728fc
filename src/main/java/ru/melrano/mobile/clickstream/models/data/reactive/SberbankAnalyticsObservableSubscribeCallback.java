package ru.melrano.mobile.clickstream.models.data.reactive;

import java.util.Map;

/**
 * The type parameter is not used by onValue, which always receives the observable's data map.
 */
public interface SberbankAnalyticsObservableSubscribeCallback<T> {
    void onValue(Map value);
}
