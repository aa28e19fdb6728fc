/*
 * Dagger factory that makes a new HttpClientConfigurator on each get(), pairing the
 * HttpLoggingInterceptor from loggingInterceptor with the ConfigHolder from trustProvider, which
 * configureClient later hands to its TrustManagerBuilder; the ClientModule argument is not stored.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class InterceptorFactory2 implements Factory {
    public final LoggingInterceptorProvider loggingInterceptor;

    public final TrustConfigProvider trustProvider;

    public InterceptorFactory2(ClientModule module, LoggingInterceptorProvider loggingInterceptor, TrustConfigProvider trustProvider) {
        this.loggingInterceptor = loggingInterceptor;
        this.trustProvider = trustProvider;
    }

    @Override
    public final Object get() {
        return Preconditions.e(new HttpClientConfigurator((HttpLoggingInterceptor) loggingInterceptor.get(), (ConfigHolder) trustProvider.get()));
    }
}
