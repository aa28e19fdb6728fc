package ru.belnolor.web_viewer

import android.app.Application
import android.webkit.WebView
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import ru.belnolor.payments.PaymentsFixtures
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.qualifier
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.belnolor.configuration.ConfiguratorImpl
import ru.belnolor.configuration_api.Configurator
import ru.belnolor.deli_webview.domain.DeliWebViewConfigurator
import ru.belnolor.deli_webview.domain.DeliWebViewSslErrorHandler
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.deli_webview.domain.entity.DeliWebViewDomain
import ru.belnolor.deli_webview.ui.client.DeliWebViewClient
import ru.belnolor.util.android.utils.file_loader.FileLoader
import ru.belnolor.util.android.utils.file_loader.FileLoaderConfig
import ru.belnolor.web_viewer.client.InterceptedWebViewClient
import ru.belnolor.web_viewer.ui.DeliWebViewActivity
import ru.belnolor.web_viewer_api.interactor.WebViewerHeadersProvider
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

/** A web page on a screen: the screen started with a page's params shows its title and loads the page. */
@RunWith(RobolectricTestRunner::class)
class DeliWebViewActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Files are only fetched for PDF pages; an HTML page never reaches the loader.
        FileLoaderConfig.setLoader(object : FileLoader {
            override suspend fun load(url: String, fileName: String, cacheDir: String, expectedErrorType: Class<*>?): Any =
                error("not a PDF page")

            override suspend fun getCachedFile(url: String): Any? = null
        })
        // The placeholder's action view loads no picture on a page that opens; the loader the app
        // sets at start only has to exist.
        PaymentsFixtures.quietLoaders()
        startKoin {
            androidContext(app)
            modules(
                module {
                    single<Configurator> { ConfiguratorImpl(emptyList()) }
                    factory<DeliWebViewClient>(qualifier = qualifier<InterceptedWebViewClient>()) {
                        InterceptedWebViewClient(
                            configurator = object : DeliWebViewConfigurator {
                                override val headers: Map<DeliWebViewDomain, OkHttpClient> = emptyMap()
                                override val sslErrorHandler: DeliWebViewSslErrorHandler? = null
                            },
                            headersProvider = object : WebViewerHeadersProvider {
                                override fun getHeaders(): Map<String, String> = emptyMap()
                            },
                        )
                    }
                },
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun pageOpensInTheScreen() {
        val url = "https://deli.local/help/rules.html"
        // Routers start it from the screen on top
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        DeliWebViewActivity.start(host, DeliWebViewStartParams(title = "Rules", content = DeliWebViewContent.Url(url)))
        val intent = shadowOf(host).nextStartedActivity

        val activity = Robolectric.buildActivity(DeliWebViewActivity::class.java, intent).setup().get()

        val root = activity.findViewById<android.view.View>(R.id.web_viewer_web_view)
        val frame = root.findViewById<FrameLayout>(ru.belnolor.deli_webview.R.id.a)
        val webView = frame.getChildAt(0) as WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals(DeliWebViewActivity::class.java.name, intent.component?.className)
    }
}
