/*
 * Dagger factory that pulls six dependencies and builds a new PaymentViewModel on each get.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModelFactory implements Factory {
    public final ProcessorFactory processorFactory;
    public final Provider sessionStoreProvider;
    public final Provider analyticsSessionProvider;
    public final Provider paymentStateProvider;
    public final Provider apiClientProvider;
    public final FraudMonMapperFactory fraudMonMapperProvider;

    /**
     * Parameters map in order: provider to the session store, provider2 to analytics, provider3 to
     * payment state, provider4 to the API client and the last to the fraud-monitoring mapper.
     */
    public ViewModelFactory(UseCaseModule module, ProcessorFactory processorFactory, Provider provider, Provider provider2, Provider provider3, Provider provider4, FraudMonMapperFactory fraudMonMapperFactory) {
        this.processorFactory = processorFactory;
        this.sessionStoreProvider = provider;
        this.analyticsSessionProvider = provider2;
        this.paymentStateProvider = provider3;
        this.apiClientProvider = provider4;
        this.fraudMonMapperProvider = fraudMonMapperFactory;
    }

    @Override
    public final Object get() {
        SdkApi sdkApi = (SdkApi) this.processorFactory.get();
        SessionStore sessionStore = (SessionStore) this.sessionStoreProvider.get();
        AnalyticsSession analyticsSession = (AnalyticsSession) this.analyticsSessionProvider.get();
        PaymentState paymentState = (PaymentState) this.paymentStateProvider.get();
        ApiClient apiClient = (ApiClient) this.apiClientProvider.get();
        FraudMonMapper fraudMonMapper = (FraudMonMapper) this.fraudMonMapperProvider.get();
        // The argument order differs from the fetch order: analytics session and payment state
        // come before the session store. Any change here must follow PaymentViewModel's parameter
        // list, since the types differ and a swap would not compile.
        return (PaymentViewModel) Preconditions.e(new PaymentViewModel(sdkApi, analyticsSession, paymentState, sessionStore, apiClient, fraudMonMapper));
    }
}
