package ru.melrano.mobile.clickstream.meta;

import ru.melrano.mobile.clickstream.models.data.reactive.SberbankAnalyticsObservable;

//user profile counterpart: profile changes are published through observable
public class AnalyticsProfileCollector {

    /**
     * Profile updates are emitted through this observable; this class keeps no profile state of
     * its own.
     */
    protected SberbankAnalyticsObservable observable = new SberbankAnalyticsObservable();

    /**
     * Подписывает переданный observable на изменения профиля.
     * @param observable - observable для наблюдения
     */
    final void bindObservable(final SberbankAnalyticsObservable observable) {
        // Forwards every emitted profile map to the given observable.
        this.observable.subscribe(observable::setData);
    }
}
