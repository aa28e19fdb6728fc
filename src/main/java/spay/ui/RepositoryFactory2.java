/*
 * Dagger factory that builds a new OrderIdGenerator on every get from the SessionStore supplied by
 * its provider.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryFactory2 implements Factory {
    public final Provider provider;

    public RepositoryFactory2(UseCaseModule module, Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        SessionStore sessionStore = (SessionStore) this.provider.get();
        return (OrderIdGenerator) Preconditions.e(new OrderIdGenerator(sessionStore));
    }
}
