/*
 * Dagger factory that, on each get, takes an SdkApi from the processor factory and an
 * AnalyticsSession from the provider and wraps them in a new CardsFlowUseCase.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CardsFlowUseCaseFactory implements Factory {
    public final ProcessorFactory processorFactory;
    public final Provider clientProvider;

    public CardsFlowUseCaseFactory(UseCaseModule module, ProcessorFactory processorFactory, Provider provider) {
        this.processorFactory = processorFactory;
        this.clientProvider = provider;
    }

    @Override
    public final Object get() {
        // The casts assume the providers yield exactly these types; a mismatch throws
        // ClassCastException.
        SdkApi sdkApi = (SdkApi) this.processorFactory.get();
        AnalyticsSession analyticsSession = (AnalyticsSession) this.clientProvider.get();
        return (CardsFlowUseCase) Preconditions.e(new CardsFlowUseCase(sdkApi, analyticsSession));
    }
}
