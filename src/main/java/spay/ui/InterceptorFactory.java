/*
 * Dagger factory that builds the sticky-session OkHttp interceptor from a StickyConfig supplied by
 * a provider and a StickyState from a StickyStateFactory.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class InterceptorFactory implements Factory {
    public final Provider contextProvider;
    public final StickyStateFactory storageProvider;

    /**
     * The module parameter is not stored, because createStickyInterceptor is called as a static
     * method.
     */
    public InterceptorFactory(StickySessionInterceptorKt module, Provider contextProvider, StickyStateFactory storageProvider) {
        this.contextProvider = contextProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public final Object get() {
        return (Interceptor) Preconditions.e(StickySessionInterceptorKt.createStickyInterceptor((StickyConfig) this.contextProvider.get(), (StickyState) this.storageProvider.get()));
    }
}
