/*
 * Assembles OkHttp clients from injected providers, each contributing one piece of configuration.
 * createClientBuilder sets 35-second timeouts, optionally installs certificate pinning, then adds
 * application interceptors in a fixed sequence: URL, auth, domain header, feature headers, base
 * when requested, and logging in debug builds. OkHttp runs application interceptors in the order
 * they were added, so reordering these calls changes what each one sees. Each call starts from a
 * fresh builder, and this class keeps no state between calls.
 */
package ru.belnolor.network.providers

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.network.CertificatePinnerProvider
import ru.belnolor.network.SslCertificateProvider
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.network.interceptors.AuthInterceptorProvider
import ru.belnolor.network.interceptors.BaseInterceptorsProvider
import ru.belnolor.network.interceptors.FeatureHeaderInterceptorsProvider
import ru.belnolor.network.interceptors.LogInterceptorsProvider
import ru.belnolor.network.interceptors.UrlInterceptorProvider
import ru.belnolor.network.interceptors.domain.DomainHeaderInterceptorProvider
import ru.belnolor.ssl.DeliSslPinningProvider

class OkHttpProvider(
    private val appInfoProvider: AppInfoProvider,
    private val sslCertificateProvider: SslCertificateProvider,
    private val deliSslPinningProvider: DeliSslPinningProvider,
    private val apiUrlProvider: ApiUrlProvider,
    private val urlInterceptorProvider: UrlInterceptorProvider,
    private val authInterceptorsProvider: AuthInterceptorProvider,
    private val baseInterceptorsProvider: BaseInterceptorsProvider,
    private val logInterceptorsProvider: LogInterceptorsProvider,
    private val domainHeaderInterceptorProvider: DomainHeaderInterceptorProvider,
    private val featureHeaderInterceptorsProvider: FeatureHeaderInterceptorsProvider,
    private val certificatePinnerProvider: CertificatePinnerProvider,
) {

    fun createClient(addBaseInterceptors: Boolean): OkHttpClient = createClientBuilder(addBaseInterceptors).build()

    /**
     * Returns the unbuilt builder so callers can add settings before build(); the read timeout
     * limits each socket read, not the whole call.
     */
    fun createClientBuilder(addBaseInterceptors: Boolean): OkHttpClient.Builder {
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(35L, TimeUnit.SECONDS)
            .readTimeout(35L, TimeUnit.SECONDS)

        // The custom socket factory, trust manager and hostname verifier apply only when a
        // certificate stream exists, pinned to apiUrl; otherwise the platform defaults stay.
        sslCertificateProvider.openCertificateStream()?.let { certificate ->
            val pinning = deliSslPinningProvider.createPinning(apiUrlProvider.apiUrl, certificate)
            httpClient.sslSocketFactory(pinning.sslSocketFactory, pinning.trustManager)
            httpClient.hostnameVerifier(pinning.hostnameVerifier)
        }

        // A null pinner keeps OkHttp's default; this is separate from the socket-level pinning
        // above.
        certificatePinnerProvider.getCertificatePinner()?.let(httpClient::certificatePinner)
        urlInterceptorProvider.getUrlInterceptor()?.let(httpClient::addInterceptor)
        httpClient.addInterceptor(authInterceptorsProvider.getAuthInterceptor())
        httpClient.addInterceptor(domainHeaderInterceptorProvider.getDomainHeaderInterceptor())
        featureHeaderInterceptorsProvider.getFeatureHeaderInterceptors().forEach(httpClient::addInterceptor)

        // When false, only these are skipped; URL, auth and header interceptors are still added.
        if (addBaseInterceptors) {
            baseInterceptorsProvider.getBaseInterceptors().forEach(httpClient::addInterceptor)
        }

        // Added last, logging sees each request after all earlier interceptors have changed it.
        if (appInfoProvider.isDebugBuild) {
            logInterceptorsProvider.getLogInterceptors().forEach(httpClient::addInterceptor)
        }

        return httpClient
    }
}
