/*
 * Dagger factory that assembles a new BnplOrderViewModelImpl on each get() from seven
 * dependencies, returning it without a Preconditions call.
 */
package spay.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory3 implements Factory {
    /**
     * Supplies the ClickstreamAnalytics argument; the cast in get() requires that type.
     */
    public final EventBusProvider moduleProvider;

    public final Provider<AnalyticsSession> userProvider;

    public final Provider<PaymentState> sessionProvider;

    /**
     * Supplies the SessionStore argument.
     */
    public final Provider<SessionStore> configProvider;

    /**
     * Supplies the ApiClient argument.
     */
    public final Provider<ApiClient> clockProvider;

    /**
     * Supplies the Logger2 argument.
     */
    public final Provider<Logger2> networkProvider;

    /**
     * Its result is cast to CacheStore and passed last.
     */
    public final CacheFactory cacheProvider;

    public RepositoryFactory3(EventBusProvider moduleProvider, Provider<AnalyticsSession> userProvider, Provider<PaymentState> sessionProvider, Provider<SessionStore> configProvider, Provider<ApiClient> clockProvider, Provider<Logger2> networkProvider, CacheFactory cacheProvider) {
        this.moduleProvider = moduleProvider;
        this.userProvider = userProvider;
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
        this.networkProvider = networkProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the BnplOrderViewModelImpl constructor: analytics, session,
        // payment state, session store, API client, logger, cache.
        return new BnplOrderViewModelImpl((ClickstreamAnalytics) moduleProvider.get(), userProvider.get(), sessionProvider.get(), configProvider.get(), clockProvider.get(), networkProvider.get(), (CacheStore) cacheProvider.get());
    }
}
