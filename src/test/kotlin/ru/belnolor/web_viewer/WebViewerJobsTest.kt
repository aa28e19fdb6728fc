/*
 * Checks the web viewer against three paths: the registered router, registration's direct start
 * and the intercepting client. Every dependency, intent, activity and host context comes from
 * AppJobRule. The two screen tests capture an intent and open it as an activity. They then walk
 * the activity's view tree to its WebView and compare the shadow's last loaded URL with the start
 * parameters. The third test calls InterceptedWebViewClient directly against a MockWebServer.
 * setUp runs before each test so that code reading FileLoaderConfig finds a loader.
 */
package ru.belnolor.web_viewer

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.deli_webview.domain.DeliWebViewConfigurator
import ru.belnolor.deli_webview.domain.DeliWebViewSslErrorHandler
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.deli_webview.domain.entity.DeliWebViewDomain
import ru.belnolor.drawer.navigation.starter.FaqFromMainStarter
import ru.belnolor.util.android.utils.file_loader.FileLoader
import ru.belnolor.util.android.utils.file_loader.FileLoaderConfig
import ru.belnolor.web_viewer.client.InterceptedWebViewClient
import ru.belnolor.web_viewer.ui.DeliWebViewActivity
import ru.belnolor.web_viewer.ui.WebViewSheetActivity
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

/** A web page as the program opens it: in a sheet through the registered router, or in a screen as registration's routes start it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class WebViewerJobsTest {

    /**
     * Each test gets its objects by type (get), the intent a lambda starts (started), the activity
     * built from an intent (open) and a host context through this rule.
     */
    @get:Rule val job = AppJobRule()

    private val url = "https://deli.local/help/rules.html"
    /**
     * Both screen tests share these parameters, so the WebView must end up loading exactly url.
     */
    private val params = DeliWebViewStartParams(title = "Rules", content = DeliWebViewContent.Url(url))

    @Before
    fun setUp() {
        // The app's file loader, as its start sets it once the splash has run (DeliAppInitializer)
        FileLoaderConfig.setLoader(job.get<FileLoader>())
    }

    /**
     * The non-null assertion throws if the view tree holds no WebView, failing the test where the
     * page is expected.
     */
    private fun FragmentActivity.page(): WebView = window.decorView.webView()!!

    /**
     * Depth-first search: a view that is itself a WebView is returned. Otherwise each child of a
     * group is searched in order and the first hit wins. A leaf that is neither gives null.
     */
    private fun View.webView(): WebView? =
        this as? WebView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }

    @Test
    fun `the router opens the page in a sheet over the screen it is called from`() {
        // The router opens it over the app's Compose screens (RoutableActivity), such as the FAQ
        val faq = job.open<FragmentActivity>(job.started { job.get<FaqFromMainStarter>().openFaq(it) }).get()
        // The router takes no context, so the next line checks that the sheet was started from the
        // FAQ activity opened just before, by reading that activity's queue of started intents.
        job.get<DeliWebViewFeatureRouter>().open(params)
        val intent = shadowOf(faq).nextStartedActivity
        assertEquals(WebViewSheetActivity::class.java.name, intent.component?.className)

        // lastLoadedUrl equals url only if the sheet read the content's Url from the intent and
        // handed it to its WebView.
        val screen = job.open<WebViewSheetActivity>(intent).get()
        assertEquals(url, shadowOf(screen.page()).lastLoadedUrl)
    }

    @Test
    fun `registration's info route opens the page in a screen`() {
        val intent = job.started { DeliWebViewActivity.start(it, params) }

        // The static start helper must carry the same parameters in its intent, so the screen
        // loads url just as the sheet does.
        val screen = job.open<DeliWebViewActivity>(intent).get()
        assertEquals(url, shadowOf(screen.page()).lastLoadedUrl)
    }

    @Test
    fun `a proxied page whose answer has no reason phrase is served through the client`() {
        // HTTP/2 answers carry no reason phrase
        val site = MockWebServer().apply { enqueue(MockResponse().setStatus("HTTP/1.1 200").setBody("<p>hi</p>")) }
        val client = InterceptedWebViewClient(
            configurator = object : DeliWebViewConfigurator {
                // Mapping the mock server's root to an OkHttpClient marks that server's pages as
                // proxied for InterceptedWebViewClient.
                override val headers = mapOf(DeliWebViewDomain(site.url("/").toString()) to OkHttpClient())
                override val sslErrorHandler: DeliWebViewSslErrorHandler? = null
            },
            headersProvider = job.get()
        )
        // A hand-built request for the main-frame GET of a page under the mapped domain, with no
        // headers.
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(site.url("/help/rules.html").toString())
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        val response = client.shouldInterceptRequest(WebView(job.host()), request)

        // A 200 status together with exactly one request at the server shows that the page was
        // fetched once and turned into a response even though its status line has no reason
        // phrase. A null response fails here.
        assertEquals(200, response?.statusCode)
        assertEquals(1, site.requestCount)
        site.shutdown()
    }
}
