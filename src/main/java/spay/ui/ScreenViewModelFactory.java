/*
 * Dagger factory that creates a new ScreenViewModel on each get() call from five sources.
 */
package spay.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenViewModelFactory implements Factory {
    /**
     * Holds the source of the analytics client passed to the view model.
     */
    public final EventBusProvider eventBusProvider;
    public final Provider analyticsSessionProvider;
    public final LocalizerProvider localizerProvider;
    public final Provider sessionStoreProvider;
    public final Provider paymentStateProvider;

    public ScreenViewModelFactory(EventBusProvider eventBusProvider, Provider provider, LocalizerProvider localizerProvider, Provider provider2, Provider provider3) {
        this.eventBusProvider = eventBusProvider;
        this.analyticsSessionProvider = provider;
        this.localizerProvider = localizerProvider;
        this.sessionStoreProvider = provider2;
        this.paymentStateProvider = provider3;
    }

    @Override
    public final Object get() {
        // Each source is called once per get(), in field order.
        Object obj = this.eventBusProvider.get();

        Object obj2 = this.analyticsSessionProvider.get();

        Object obj3 = this.localizerProvider.get();

        Object obj4 = this.sessionStoreProvider.get();

        Object obj5 = this.paymentStateProvider.get();

        // The event-bus source's value is passed as ClickstreamAnalytics; a value of another type
        // makes this cast throw ClassCastException.
        return new ScreenViewModel((ClickstreamAnalytics) obj, (AnalyticsSession) obj2, (Localizer) obj3, (SessionStore) obj4, (PaymentState) obj5);
    }
}
