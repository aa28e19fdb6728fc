/*
 * Dagger factory that creates a new PaymentViewModel on each get call from the analytics,
 * analytics session and session store that its three providers hand out.
 */
package spay.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentViewModelFactory implements Factory<PaymentViewModel> {

    public final EventBusProvider eventBusProvider;

    public final Provider analyticsSessionProvider;

    public final Provider sessionStoreProvider;

    public PaymentViewModelFactory(EventBusProvider eventBusProvider, Provider analyticsSessionProvider,
            Provider sessionStoreProvider) {
        this.eventBusProvider = eventBusProvider;
        this.analyticsSessionProvider = analyticsSessionProvider;
        this.sessionStoreProvider = sessionStoreProvider;
    }

    @Override
    public final PaymentViewModel get() {
        ClickstreamAnalytics analytics = (ClickstreamAnalytics) eventBusProvider.get();
        AnalyticsSession session = (AnalyticsSession) analyticsSessionProvider.get();
        SessionStore store = (SessionStore) sessionStoreProvider.get();
        return new PaymentViewModel(analytics, session, store);
    }
}
