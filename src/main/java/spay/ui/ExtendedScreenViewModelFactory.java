/*
 * Dagger factory that builds a new ExtendedScreenViewModel per get() call from six sources, adding
 * a FeatureConfig to the dependencies that ScreenViewModelFactory uses.
 */
package spay.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExtendedScreenViewModelFactory implements Factory {
    /**
     * Typed as EventBusProvider, but the value it yields is used as ClickstreamAnalytics.
     */
    public final EventBusProvider eventBusProvider;
    public final Provider analyticsSessionProvider;
    public final LocalizerProvider localizerProvider;
    public final Provider sessionStoreProvider;
    public final Provider paymentStateProvider;
    public final Provider featureConfigProvider;

    public ExtendedScreenViewModelFactory(EventBusProvider eventBusProvider, Provider provider, LocalizerProvider localizerProvider, Provider provider2, Provider provider3, Provider provider4) {
        this.eventBusProvider = eventBusProvider;
        this.analyticsSessionProvider = provider;
        this.localizerProvider = localizerProvider;
        this.sessionStoreProvider = provider2;
        this.paymentStateProvider = provider3;
        this.featureConfigProvider = provider4;
    }

    @Override
    public final Object get() {
        // Sources are read in declaration order, one call each per get().
        Object obj = this.eventBusProvider.get();

        Object obj2 = this.analyticsSessionProvider.get();

        Object obj3 = this.localizerProvider.get();

        Object obj4 = this.sessionStoreProvider.get();

        Object obj5 = this.paymentStateProvider.get();

        Object obj6 = this.featureConfigProvider.get();

        // The first source's value is passed as the ClickstreamAnalytics argument; a source
        // returning the wrong type fails here with a ClassCastException.
        return new ExtendedScreenViewModel((ClickstreamAnalytics) obj, (AnalyticsSession) obj2, (Localizer) obj3, (SessionStore) obj4, (PaymentState) obj5, (FeatureConfig) obj6);
    }
}
