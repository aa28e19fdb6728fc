/*
 * Dagger factory returning a new CardsStateHolder on each get(); the AppModule argument is
 * ignored.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryProviderFactory implements Factory {
    public RepositoryProviderFactory(AppModule module) {
    }

    @Override
    public final Object get() {
        return Preconditions.e(new CardsStateHolder());
    }
}
