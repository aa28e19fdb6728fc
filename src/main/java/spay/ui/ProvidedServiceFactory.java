/*
 * Dagger factory that wraps the ServiceSource from its provider in a new ProvidedService on each
 * get() call; the module argument is not kept.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedServiceFactory implements Factory {
    public final Provider dependencyProvider;
    public ProvidedServiceFactory(ServiceModule module, Provider provider) {
        super();
        this.dependencyProvider = provider;
    }
    @Override
    public final Object get() {
        Object dependency = this.dependencyProvider.get();
        return (ProvidedService) Preconditions.checkNotNullFromProvides(new ProvidedService((ServiceSource) dependency));
    }
}
