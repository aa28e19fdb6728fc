/*
 * Dagger factory that assembles an OkHttpClient.Builder from the sticky-session interceptor, the
 * logging interceptor and an SslConfig. It returns the builder itself, not a built client.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientBuilderFactory implements Factory {
    /**
     * Held as the concrete InterceptorFactory, which is called again on each get.
     */
    public final InterceptorFactory interceptorFactory;
    public final Provider loggingProvider;
    public final Provider socketProvider;

    public OkHttpClientBuilderFactory(StickySessionInterceptorKt module, InterceptorFactory interceptorFactory, Provider provider, Provider provider2) {
        this.interceptorFactory = interceptorFactory;
        this.loggingProvider = provider;
        this.socketProvider = provider2;
    }

    @Override
    public final Object get() {
        Interceptor interceptor = (Interceptor) this.interceptorFactory.get();
        HttpLoggingInterceptor httpLoggingInterceptor = (HttpLoggingInterceptor) this.loggingProvider.get();
        // The SslConfig supplies the SSL context, trust manager and hostname verifier used in the
        // chain below.
        SslConfig sslConfig = (SslConfig) this.socketProvider.get();
        // Starts from a new default OkHttpClient's builder. The SSL socket factory is taken from
        // the config's SSLContext and paired with the config's own trust manager.
        return (OkHttpClient.Builder) Preconditions.e(new OkHttpClient().newBuilder().b(httpLoggingInterceptor).a(interceptor)
                .X(20000L, TimeUnit.MILLISECONDS).sslSocketFactory(sslConfig.getSslContext().getSocketFactory(), sslConfig.getTrustManager())
                .T(sslConfig.getHostnameVerifier()));
    }
}
