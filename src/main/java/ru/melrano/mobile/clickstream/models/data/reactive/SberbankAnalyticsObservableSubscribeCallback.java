package ru.melrano.mobile.clickstream.models.data.reactive;

/**
 * The type parameter is not used by onValue, which always receives an untyped Object.
 */
public interface SberbankAnalyticsObservableSubscribeCallback<T> {
    void onValue(Object value);
}
