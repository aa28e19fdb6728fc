/*
 * Holds the observable and callback given at construction; both fields are final and stay fixed
 * for the subscription's life.
 */
package ru.melrano.mobile.clickstream.models.data.reactive;

/**
 * One subscriber's subscription to an observable.
 */
public class ObservableSubscription implements SberbankAnalyticsSubscription {
    private final SberbankAnalyticsObservable observable;
    private final SberbankAnalyticsObservableSubscribeCallback callback;

    /**
     * Neither argument is checked for null here.
     */
    public ObservableSubscription(SberbankAnalyticsObservable observable,
                                  SberbankAnalyticsObservableSubscribeCallback callback) {
        this.observable = observable;
        this.callback = callback;
    }
}
