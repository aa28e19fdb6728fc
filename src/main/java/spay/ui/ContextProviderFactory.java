/*
 * Dagger factory that builds a PaymentRepository from the Context supplied by the wrapped factory.
 */
package spay.ui;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProviderFactory implements Factory {
    public final Factory contextProvider;

    public ContextProviderFactory(CommonModule module, Factory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // The context is fetched on each get, and each call constructs a new repository instance.
        Context context = (Context) this.contextProvider.get();
        return (PaymentRepository) Preconditions.e(new PaymentRepository(context));
    }
}
