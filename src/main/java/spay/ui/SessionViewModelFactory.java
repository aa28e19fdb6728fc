/*
 * Dagger factory that builds a new SessionViewModel from eight dependencies on every get() call.
 * Three come from typed factory objects for the session flow, data and action use cases, one from
 * the bonus-flags resetter factory, and four from plain providers for the analytics session,
 * payment state, feature config and logger.
 */
package spay.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionViewModelFactory implements Factory {
    public final SessionFactory sessionFactory;
    public final SessionDataUseCaseFactory sessionDataUseCaseFactory;
    public final SessionActionUseCaseFactory sessionActionUseCaseFactory;
    public final BonusFlagsResetterFactory bonusFlagsResetterProvider;
    public final Provider analyticsSessionProvider;
    public final Provider paymentStateProvider;
    public final Provider featureConfigProvider;
    public final Provider sdkLoggerProvider;

    public SessionViewModelFactory(SessionFactory sessionFactory, SessionDataUseCaseFactory sessionDataUseCaseFactory, SessionActionUseCaseFactory sessionActionUseCaseFactory, BonusFlagsResetterFactory bonusFlagsResetterFactory, Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.sessionFactory = sessionFactory;
        this.sessionDataUseCaseFactory = sessionDataUseCaseFactory;
        this.sessionActionUseCaseFactory = sessionActionUseCaseFactory;
        this.bonusFlagsResetterProvider = bonusFlagsResetterFactory;
        this.analyticsSessionProvider = provider;
        this.paymentStateProvider = provider2;
        this.featureConfigProvider = provider3;
        this.sdkLoggerProvider = provider4;
    }

    /**
     * Nothing is cached; two calls give two separate view models that share only what the sources
     * themselves reuse.
     */
    @Override
    public final Object get() {
        // Dependencies are fetched in constructor-argument order, one call each.
        Object obj = this.sessionFactory.get();

        Object obj2 = this.sessionDataUseCaseFactory.get();

        Object obj3 = this.sessionActionUseCaseFactory.get();

        Object obj4 = this.bonusFlagsResetterProvider.get();

        Object obj5 = this.analyticsSessionProvider.get();

        Object obj6 = this.paymentStateProvider.get();

        Object obj7 = this.featureConfigProvider.get();

        Object obj8 = this.sdkLoggerProvider.get();

        // sessionFactory's value is used as the SessionFlowUseCase; each cast throws
        // ClassCastException if a source yields another type.
        return new SessionViewModel((SessionFlowUseCase) obj, (SessionDataUseCase) obj2, (SessionActionUseCase) obj3, (BonusFlagsResetter) obj4, (AnalyticsSession) obj5, (PaymentState) obj6, (FeatureConfig) obj7, (SdkLogger) obj8);
    }
}
