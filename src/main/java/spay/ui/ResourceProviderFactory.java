/*
 * Dagger factory that builds a ResourceProvider from the Context supplied by the wrapped factory.
 */
package spay.ui;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResourceProviderFactory implements Factory {
    public final Factory contextProvider;

    public ResourceProviderFactory(CommonModule module, Factory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // The context is fetched on each get, and each call constructs a new provider instance.
        Context context = (Context) this.contextProvider.get();
        return (ResourceProvider) Preconditions.e(new ResourceProvider(context));
    }
}
