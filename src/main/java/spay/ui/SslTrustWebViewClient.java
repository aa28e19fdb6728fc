/*
 * WebView client that gives a second chance to pages whose certificate the system does not trust.
 * It reads the leaf certificate out of the SslCertificate by reflection and checks it against each
 * X509TrustManager from a factory built for the redirect activity. The page loads only if a
 * manager accepts the certificate and its subject alternative names cover the page host. Every
 * other error, and every failure along the way, ends in cancel. The class is abstract, so a
 * subclass supplies the rest of the client.
 */
package spay.ui;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import spay.sdk.RedirectActivity;

import timber.log.Timber;

public abstract class SslTrustWebViewClient extends WebViewClient {

    public final TrustManagerFactory trustManagerFactory;

    public SslTrustWebViewClient(RedirectActivity activity) {
        super();
        // The factory is created once per client and reused for every SSL error this client sees.
        TrustManagerFactory managerFactory = TrustManagerFactories.create(activity);
        trustManagerFactory = managerFactory;
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Only untrusted-certificate errors are re-checked against the bundled trust managers
        if (sslError.getPrimaryError() == 3) {
            SslCertificate cert = sslError.getCertificate();
            try {
                // The private field mX509Certificate is read by reflection. A missing field or a
                // null certificate falls to the outer catch, which leads to cancel.
                Field certificateField = cert.getClass().getDeclaredField("mX509Certificate");
                certificateField.setAccessible(true);
                // The chain passed on holds only this one certificate, so a trust manager must
                // accept it without any intermediates.
                X509Certificate[] certificates = new X509Certificate[]{(X509Certificate) certificateField.get(cert)};
                // Managers are tried in order; a rejection is caught below and the loop moves on,
                // so one accepting manager is enough.
                for (TrustManager trust : trustManagerFactory.getTrustManagers()) {
                    if (trust instanceof X509TrustManager) {
                        X509TrustManager trustManager = (X509TrustManager) trust;
                        try {
                            RequestType requestType = RequestType.RQ_IP;
                            LogLevel2 level = LogLevel2.NONE;
                            LogEvent event = LogEvent.NONE;
                            MapsKt.mapOf(TuplesKt.to("Path", String.valueOf(webView.getUrl())));
                            trustManager.checkServerTrusted(certificates, "generic");
                            // A certificate that passes the trust check still needs a name
                            // matching the page host. A mismatch is thrown as CertificateException
                            // so that it takes the same path as a trust failure.
                            if (!matchesHost(certificates[0], Uri.parse(sslError.getUrl()).getHost())) {
                                throw new CertificateException("Host name does not match certificate");
                            }
                            // Returning here skips the final cancel, so proceed and cancel are
                            // never both called for one error.
                            sslErrorHandler.proceed();
                            return;
                        } catch (Exception e) {
                            // The Path and Exception pairs describe the rejection, after which the
                            // loop tries the next manager.
                            Pair[] pairs = new Pair[2];
                            RequestType requestType = RequestType.RQ_IP;
                            LogLevel2 level = LogLevel2.NONE;
                            LogEvent event = LogEvent.NONE;
                            pairs[0] = TuplesKt.to("Path", String.valueOf(webView.getUrl()));
                            pairs[1] = TuplesKt.to("Exception", e.toString());
                            MapsKt.m(pairs);
                        }
                    }
                }
            } catch (Exception e) {
                // Reflection or cast failures end the check for every manager and fall through to
                // cancel.
                Timber.Forest.a("WEB_VIEW: verify cert fail " + e);
            }
        }
        // Reached for any error other than untrusted, when every manager rejects, when no
        // X509TrustManager exists, and after any exception, so all those cases block the page.
        sslErrorHandler.cancel();
    }

    /**
     * Compares the host, lower-cased with Locale.ROOT, against the certificate's DNS (type 2) and
     * IP address (type 7) subject alternative names. A null host or a certificate without such
     * names gives false.
     */
    private static boolean matchesHost(X509Certificate certificate, String host) throws CertificateParsingException {
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        Collection<List<?>> names = certificate.getSubjectAlternativeNames();
        if (names == null) {
            return false;
        }
        for (List<?> entry : names) {
            Object type = entry.get(0);
            Object value = entry.get(1);
            // Each entry is a list holding the Integer type first and the value second. Entries of
            // other types, or with non-String values, are skipped.
            if (!(value instanceof String) || !(Integer.valueOf(2).equals(type) || Integer.valueOf(7).equals(type))) {
                continue;
            }
            String name = ((String) value).toLowerCase(Locale.ROOT);
            if (name.equals(host)) {
                return true;
            }
            // For a wildcard, the host must end with the name minus its star, and its first dot
            // must sit where that suffix starts. For example, "*.b.c" against "a.b.c" gives dot 1
            // and 5 - 5 + 1 = 1, a match; against "z.a.b.c" dot is 1 but 7 - 5 + 1 = 3, so only
            // one label is covered.
            if (name.startsWith("*.") && host.endsWith(name.substring(1))) {
                int dot = host.indexOf('.');
                if (dot > 0 && dot == host.length() - name.length() + 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
