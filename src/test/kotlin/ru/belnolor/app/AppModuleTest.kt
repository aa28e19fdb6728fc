/*
 * Starts Koin with the language module, AppModule and a module of fixed values for token,
 * platform, app info, dispatchers and device services. It then checks what AppModule builds from
 * them: the web viewer's headers, Glide's model loaders, the web view's SSL error handler and the
 * base OkHttp interceptors. Overrides are allowed, so a test can load a module that redefines a
 * type, as the device header test does. Glide is torn down and Koin stopped after each test, so
 * the next one starts with neither set up.
 */
package ru.belnolor.app

import android.net.http.SslError
import android.webkit.SslErrorHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.analytics.appsflyer.AppsFlyerAnalytics
import ru.belnolor.app.di.AppModule
import ru.belnolor.app.utils.AppLanguageConfiguratorImpl
import ru.belnolor.deli_webview.domain.DeliWebViewConfigurator
import ru.belnolor.language.di.LanguageFeatureInitializer
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.network.Environment
import ru.belnolor.network.PlatformProvider
import ru.belnolor.network.TokenProvider
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.network.interceptors.BaseInterceptorsProvider
import ru.belnolor.network.interceptors.domain.DomainHeaderInterceptorProvider
import ru.belnolor.splash.stub
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.domain.DeviceSettingsManager
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.web_viewer_api.interactor.WebViewerHeadersProvider
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * What AppModule joins for the app's own pages and images: the web viewer's headers and Glide's
 * HTTP client. The device's services (token store, location, advertising) are stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class AppModuleTest {

    /**
     * Robolectric's application, used as Koin's Android context and to read the raw certificate.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startKoin {
            // Needed because a test later loads a second DeviceSettingsManager over the one
            // declared below.
            allowOverride(true)
            androidContext(app)
            modules(LanguageFeatureInitializer(app, AppLanguageConfiguratorImpl()).createModule(), AppModule.createModule(), module {
                // Delegates everything to stub() except getToken, whose value the header test
                // expects after "Bearer ".
                single<TokenProvider> { object : TokenProvider by stub() { override fun getToken() = "t0k" } }
                single<PlatformProvider> { object : PlatformProvider { override fun getPlatform() = "gms" } }
                single<AppInfoProvider> { object : AppInfoProvider by stub() {
                    override val versionName = "5.4.1"
                    override val environment = Environment("http://localhost/", "http://localhost/")
                } }
                single { AppsFlyerAnalytics(app, "", "", stub(), stub(), "google") }
                single { stub<ru.belnolor.util.domain.DeviceSettingsManager>() }
                single { stub<ru.belnolor.util.domain.DeviceIdentificationProvider>() }
                single { stub<ru.belnolor.feature_toggle.FeatureToggleReader>() }
                single { stub<ru.belnolor.deli_analytics_provider.advertising.AdvertisingIdProvider>() }
                single { stub<ru.belnolor.network.UserLocationProvider>() }
                single { stub<ru.belnolor.app.routing.AppRootFromErrorInterceptorStarter>() }
                // the feature modules' domain validators (chat, rent long ...) are not loaded here
                single { stub<ru.belnolor.network.interceptors.FeatureHeaderInterceptorsProvider>() }
                // An interceptor that passes each request on unchanged.
                single<DomainHeaderInterceptorProvider> { object : DomainHeaderInterceptorProvider {
                    override fun getDomainHeaderInterceptor() = Interceptor { it.proceed(it.request()) }
                } }
                // Unconfined runs each coroutine on the caller's thread until it first suspends.
                single<DispatchersProvider> { object : DispatchersProvider {
                    override val default: CoroutineDispatcher = Dispatchers.Unconfined
                    override val io: CoroutineDispatcher = Dispatchers.Unconfined
                    override fun main(isImmediate: Boolean): CoroutineDispatcher = Dispatchers.Unconfined
                } }
            })
        }
    }

    @After
    fun tearDown() {
        // Glide is torn down before Koin stops, so the next test's Glide.get builds it again.
        Glide.tearDown()
        stopKoin()
    }

    @Test
    fun `pages opened in the app carry the user's token and the app's device headers`() {
        val headers = GlobalContext.get().get<WebViewerHeadersProvider>().getHeaders()

        assertEquals("Bearer t0k", headers["Authorization"])
        assertEquals("gms", headers["platform"])
        assertEquals("5.4.1", headers["version"])
        assertEquals("android", headers["os"])
        // Compared with the locale's language from LanguageProvider, so the test holds whatever
        // locale the runner has.
        assertEquals(GlobalContext.get().get<LanguageProvider>().getLocale().language, headers["Accept-Language"])
    }

    @Test
    fun `images load through the app's OkHttp client`() {
        val loaders = Glide.get(app).registry.getModelLoaders(GlideUrl("http://localhost/car.png"))

        // The first loader is the one Glide tries first for a GlideUrl; OkHttpUrlLoader there
        // shows the app's loader comes before any other.
        assertTrue(loaders.toString(), loaders.first() is OkHttpUrlLoader)
    }

    @Test
    fun `a page on another host does not load with the bundled certificate, one on its own host does`() {
        // A ResourceManager loaded only for this test, where the SSL handler is resolved.
        loadKoinModules(module { single<ResourceManager> { ResourceManagerImpl(app) } })
        // Parses the certificate bundled in the ssl module's raw resources as X.509; each SslError
        // below carries it.
        val certificate = app.resources.openRawResource(ru.belnolor.ssl.R.raw.ssl_localhost).use {
            CertificateFactory.getInstance("X.509").generateCertificate(it) as X509Certificate
        }
        val proceeded = mutableListOf<String>()
        val ssl = GlobalContext.get().get<DeliWebViewConfigurator>().sslErrorHandler!!
        // Both errors have SSL_UNTRUSTED and the same certificate; only the URL's host differs,
        // and each proceed records its URL.
        for (url in listOf("https://example.org/", "https://localhost/")) {
            ssl.handleSslError(object : SslErrorHandler() { override fun proceed() { proceeded += url } },
                SslError(SslError.SSL_UNTRUSTED, certificate, url))
        }

        // Only the localhost page is expected to proceed: the bundled certificate is accepted just
        // for its own host.
        assertEquals(listOf("https://localhost/"), proceeded)
    }

    @Test
    fun `requests to the app's server carry the device's OS version and its maker with the model`() {
        // Replaces the DeviceSettingsManager declared at setup, which the override flag allows.
        loadKoinModules(module {
            single<DeviceSettingsManager> { object : DeviceSettingsManager {
                override fun getManufacturer() = "samsung"
                override fun getOsVersion() = "14"
                override fun getModel() = "SM-A515F"
            } }
        })
        // One empty answer is queued for the single call below.
        val server = MockWebServer().apply { enqueue(MockResponse()) }
        val client = OkHttpClient.Builder().apply {
            // Only the base interceptors are added, so any headers seen come from them and the
            // Koin values above.
            GlobalContext.get().get<BaseInterceptorsProvider>().getBaseInterceptors().forEach { addInterceptor(it) }
        }.build()

        client.newCall(Request.Builder().url(server.url("/v1/anything")).build()).execute().close()

        val sent = server.takeRequest()
        // Shut down once the request is taken, before the asserts, so a failing assert leaves no
        // server running.
        server.shutdown()
        assertEquals("14", sent.getHeader("osVersion"))
        // The maker "samsung" is expected with a capital first letter and joined to the model by a
        // space: "Samsung SM-A515F".
        assertEquals("Samsung SM-A515F", sent.getHeader("model"))
    }
}
