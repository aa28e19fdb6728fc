/*
 * Dagger factory that creates an OkHttp HttpLoggingInterceptor writing through an HttpLogger,
 * which is built from the network log config and the SDK logger.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Factory {
    public final Provider logConfigProvider;
    public final Provider sdkLoggerProvider;

    public LoggingInterceptorFactory(StickySessionInterceptorKt module, Provider provider, Provider provider2) {
        this.logConfigProvider = provider;
        this.sdkLoggerProvider = provider2;
    }

    @Override
    public final Object get() {
        NetworkLogConfig networkLogConfig = (NetworkLogConfig) this.logConfigProvider.get();
        SdkLogger sdkLogger = (SdkLogger) this.sdkLoggerProvider.get();
        // Level BODY logs request and response lines, headers and bodies, so full payloads reach
        // the HttpLogger on every call made through a client that has this interceptor.
        return (HttpLoggingInterceptor) Preconditions.e(new HttpLoggingInterceptor(new HttpLogger(networkLogConfig, sdkLogger))
                .setLevel(HttpLoggingInterceptor.Level.BODY));
    }
}
