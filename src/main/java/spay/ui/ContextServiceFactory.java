/*
 * Dagger factory that builds a CrashReporter from the Context supplied by the wrapped factory.
 */
package spay.ui;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextServiceFactory implements Factory {
    public final Factory contextProvider;

    public ContextServiceFactory(CommonModule module, Factory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // The context is fetched on each get, and each call constructs a new reporter instance.
        Context context = (Context) this.contextProvider.get();
        return (CrashReporter) Preconditions.e(new CrashReporter(context));
    }
}
