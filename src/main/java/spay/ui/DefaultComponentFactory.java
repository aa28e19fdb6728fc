/*
 * Dagger factory that returns a new DefaultComponent on every get() call; the module argument is
 * not kept.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DefaultComponentFactory implements Factory {
    public DefaultComponentFactory(DefaultComponentModule module) {
    }

    @Override
    public final Object get() {
        return (ProvidedComponent) Preconditions.checkNotNullFromProvides(new DefaultComponent());
    }
}
