/*
 * Dagger factory that builds a new SessionRepository on each get call from a RequestContext and a
 * ClickstreamAnalytics, passing it through Preconditions.e before returning it.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<SessionRepository> {
    public final Provider requestContextProvider;

    public final EventBusProvider eventBusProvider;

    /**
     * The module parameter is needed only to construct this factory; get relies only on the two
     * providers.
     */
    public RepositoryFactory(AppModule module, Provider requestContextProvider, EventBusProvider eventBusProvider) {
        this.requestContextProvider = requestContextProvider;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public final SessionRepository get() {
        RequestContext requestContext = (RequestContext) requestContextProvider.get();
        ClickstreamAnalytics analytics = (ClickstreamAnalytics) eventBusProvider.get();
        // The value from Preconditions.e is cast back to SessionRepository to match the Factory
        // type.
        return (SessionRepository) Preconditions.e(new SessionRepository(requestContext, analytics));
    }
}
