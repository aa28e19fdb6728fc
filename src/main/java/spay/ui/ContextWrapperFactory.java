/*
 * Dagger factory that builds a new ContextWrapper on each get() from the Context supplied by
 * contextProvider and the current ApiClient; the ContextModule argument is only part of the
 * signature and is not kept.
 */
package spay.ui;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextWrapperFactory implements Factory {
    public final Factory<Context> contextProvider;

    public final Provider<ApiClient> settingsProvider;

    public ContextWrapperFactory(ContextModule module, Factory<Context> contextProvider, Provider<ApiClient> settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        return Preconditions.e(new ContextWrapper(contextProvider.get(), settingsProvider.get()));
    }
}
