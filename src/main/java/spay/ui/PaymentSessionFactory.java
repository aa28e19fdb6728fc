/*
 * Dagger factory that pulls seven dependencies from its providers and constructs a new
 * PaymentSession on every get.
 */
package spay.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentSessionFactory implements Factory {
    public final EventBusProvider eventBusProvider;
    public final Provider analyticsSessionProvider;
    public final LocalizerFactory localizerProvider;
    public final Provider sessionStoreProvider;
    public final Provider paymentStateProvider;
    public final Provider apiClientProvider;
    /**
     * Supplies the Logger2 that is passed last to PaymentSession.
     */
    public final Provider flowUseCaseProvider;

    /**
     * Parameters map in order: provider to the analytics session, provider2 to the session store,
     * provider3 to the payment state, provider4 to the API client and provider5 to the logger.
     */
    public PaymentSessionFactory(EventBusProvider eventBusProvider, Provider provider, LocalizerFactory localizerFactory, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        this.eventBusProvider = eventBusProvider;
        this.analyticsSessionProvider = provider;
        this.localizerProvider = localizerFactory;
        this.sessionStoreProvider = provider2;
        this.paymentStateProvider = provider3;
        this.apiClientProvider = provider4;
        this.flowUseCaseProvider = provider5;
    }

    @Override
    public final Object get() {
        // Each provider is queried once per get, in the same order as the PaymentSession
        // constructor arguments.
        EventBus eventBus = (EventBus) this.eventBusProvider.get();
        AnalyticsSession analyticsSession = (AnalyticsSession) this.analyticsSessionProvider.get();
        Localizer localizer = (Localizer) this.localizerProvider.get();
        SessionStore sessionStore = (SessionStore) this.sessionStoreProvider.get();
        PaymentState paymentState = (PaymentState) this.paymentStateProvider.get();
        ApiClient apiClient = (ApiClient) this.apiClientProvider.get();
        Logger2 logger2 = (Logger2) this.flowUseCaseProvider.get();
        // The new session is returned directly, without going through Preconditions.e as the other
        // factories in this package do.
        return new PaymentSession(eventBus, analyticsSession, localizer, sessionStore, paymentState, apiClient, logger2);
    }
}
