/*
 * Dagger factory that creates a fresh CompositeService on every get(), combining the
 * ClickstreamAnalytics from serviceFactory with the current AnalyticsSession and SessionStore;
 * unlike several sibling factories it returns the object without a Preconditions call.
 */
package spay.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompositeFactory implements Factory {
    public final EventBusProvider serviceFactory;

    public final Provider<AnalyticsSession> settingsProvider;

    public final Provider<SessionStore> tokenProvider;

    public CompositeFactory(EventBusProvider serviceFactory, Provider<AnalyticsSession> settingsProvider, Provider<SessionStore> tokenProvider) {
        this.serviceFactory = serviceFactory;
        this.settingsProvider = settingsProvider;
        this.tokenProvider = tokenProvider;
    }

    @Override
    public final Object get() {
        return new CompositeService((ClickstreamAnalytics) serviceFactory.get(), settingsProvider.get(), tokenProvider.get());
    }
}
