/*
 * Dagger factory that builds a new ProcessingViewModel on each get call. It pulls analytics,
 * analytics session, localizer, session store and payment state from five providers and passes
 * them in constructor order.
 */
package spay.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProcessingViewModelFactory implements Factory<ProcessingViewModel> {
    public final EventBusProvider eventBusProvider;

    public final Provider analyticsSessionProvider;

    public final LocalizerFactory localizerProvider;

    public final Provider sessionStoreProvider;

    public final Provider paymentStateProvider;

    /**
     * Storing the providers defers all creation to get. Swapping two raw Provider arguments still
     * compiles and fails only when get casts the values.
     */
    public ProcessingViewModelFactory(EventBusProvider eventBusProvider, Provider analyticsSessionProvider,
            LocalizerFactory localizerProvider, Provider sessionStoreProvider, Provider paymentStateProvider) {
        this.eventBusProvider = eventBusProvider;
        this.analyticsSessionProvider = analyticsSessionProvider;
        this.localizerProvider = localizerProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.paymentStateProvider = paymentStateProvider;
    }

    @Override
    public final ProcessingViewModel get() {
        // Each value is cast to its expected type, so a wrongly bound provider fails here with
        // ClassCastException.
        ClickstreamAnalytics analytics = (ClickstreamAnalytics) eventBusProvider.get();
        AnalyticsSession session = (AnalyticsSession) analyticsSessionProvider.get();
        Localizer localizer = (Localizer) localizerProvider.get();
        SessionStore store = (SessionStore) sessionStoreProvider.get();
        PaymentState paymentState = (PaymentState) paymentStateProvider.get();
        // Every call yields a fresh view model, and its constructor hands a new
        // ProcessingInitAction to BuildersKt.d, so each get repeats that work.
        return new ProcessingViewModel(analytics, session, localizer, store, paymentState);
    }
}
