/*
 * Dagger factory that builds a new ConfiguredComponent from the ConfigHolder its provider
 * supplies, on each get() call.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfiguredComponentFactory implements Factory {
    public final Provider configHolderProvider;

    /**
     * The module argument is not kept; only the provider is used.
     */
    public ConfiguredComponentFactory(ConfiguredComponentModule module, Provider provider) {
        this.configHolderProvider = provider;
    }

    @Override
    public final Object get() {
        Object obj = this.configHolderProvider.get();

        return (ProvidedComponent) Preconditions.checkNotNullFromProvides(new ConfiguredComponent((ConfigHolder) obj));
    }
}
