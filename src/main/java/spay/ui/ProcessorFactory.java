/*
 * Dagger factory that builds a ContinuationOwner on each get() from the current SpayApi,
 * AnalyticsSession and ApiClient, the ClickstreamAnalytics from dependency and the SPaySdkConfig
 * from configProvider, plus a RetryPolicy and a CookieJarStore created here for that instance.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProcessorFactory implements Factory {
    public final Provider<SpayApi> firstProvider;

    public final Provider<AnalyticsSession> secondProvider;
    public final EventBusProvider dependency;

    public final Provider<ApiClient> thirdProvider;

    public final SPaySdkConfigProvider configProvider;

    public ProcessorFactory(AppModule module, Provider<SpayApi> firstProvider, Provider<AnalyticsSession> secondProvider, Provider<ApiClient> thirdProvider, EventBusProvider dependency, SPaySdkConfigProvider configProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.dependency = dependency;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // Because RetryPolicy and CookieJarStore are constructed inside get(), two owners from
        // this factory are not handed the same instances of them.
        return Preconditions.e(new ContinuationOwner(firstProvider.get(), secondProvider.get(), thirdProvider.get(), (ClickstreamAnalytics) dependency.get(), (SPaySdkConfig) configProvider.get(), new RetryPolicy(), new CookieJarStore()));
    }
}
