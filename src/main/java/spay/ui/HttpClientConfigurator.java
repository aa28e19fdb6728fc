/*
 * Configures an OkHttp client builder for network calls: configureClient applies three 10-second
 * (10000 ms) durations and two enabled flags, then installs a TLS socket factory and trust manager
 * assembled through a TrustManagerBuilder seeded with this object's trustConfig. The builder is
 * changed in place, and the value of its final Y(true) call is returned. Any failure, checked or
 * not, escapes unwrapped through rethrow.
 */
package spay.ui;

import java.io.IOException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpClientConfigurator {
    public final HttpLoggingInterceptor loggingInterceptor;

    public final ConfigHolder trustConfig;

    public HttpClientConfigurator(HttpLoggingInterceptor loggingInterceptor, ConfigHolder trustConfig) {
        this.loggingInterceptor = loggingInterceptor;
        this.trustConfig = trustConfig;
    }

    public static final OkHttpClient.Builder configureClient(HttpClientConfigurator configurator, final OkHttpClient.Builder builder) throws IOException {
        try {
            builder.h(10000L, TimeUnit.MILLISECONDS);
            builder.X(10000L, TimeUnit.MILLISECONDS);
            builder.b0(10000L, TimeUnit.MILLISECONDS);
            builder.k(true);
            builder.l(true);

            TrustManagerBuilder builder1 = new TrustManagerBuilder(configurator.trustConfig);

            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(null, null);
            // The trust manager array must be filled before SSLContext.init reads it below, and
            // element 0 must implement X509TrustManager or the next cast throws.
            builder1.trustManagers = new TrustManager[]{new SdkTrustManager()};
            builder1.trustManager = (X509TrustManager) builder1.trustManagers[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom makes the context use its default source of randomness.
            sslContext.init(null, builder1.trustManagers, null);
            builder1.sslContext = sslContext;
            builder1.buildResult = builder1.build();

            builder.a0(builder1.getSslContext().getSocketFactory(), builder1.getTrustManager());
            return builder.Y(true);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler accepts throwing a
        // checked exception without declaring it; the cast is erased and the original object is
        // thrown as is.
        throw (T) thrown;
    }
}
