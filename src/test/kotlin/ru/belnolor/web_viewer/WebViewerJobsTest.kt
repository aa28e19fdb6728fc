package ru.belnolor.web_viewer

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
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
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.drawer.navigation.starter.FaqFromMainStarter
import ru.belnolor.util.android.utils.file_loader.FileLoader
import ru.belnolor.util.android.utils.file_loader.FileLoaderConfig
import ru.belnolor.web_viewer.ui.DeliWebViewActivity
import ru.belnolor.web_viewer.ui.WebViewSheetActivity
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

/** A web page as the program opens it: in a sheet through the registered router, or in a screen as registration's routes start it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class WebViewerJobsTest {

    @get:Rule val job = AppJobRule()

    private val url = "https://deli.local/help/rules.html"
    private val params = DeliWebViewStartParams(title = "Rules", content = DeliWebViewContent.Url(url))

    @Before
    fun setUp() {
        // The app's file loader, as its start sets it once the splash has run (DeliAppInitializer)
        FileLoaderConfig.setLoader(job.get<FileLoader>())
    }

    private fun FragmentActivity.page(): WebView = window.decorView.webView()!!

    private fun View.webView(): WebView? =
        this as? WebView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }

    @Test
    fun `the router opens the page in a sheet over the screen it is called from`() {
        // The router opens it over the app's Compose screens (RoutableActivity), such as the FAQ
        val faq = job.open<FragmentActivity>(job.started { job.get<FaqFromMainStarter>().openFaq(it) }).get()
        job.get<DeliWebViewFeatureRouter>().open(params)
        val intent = shadowOf(faq).nextStartedActivity
        assertEquals(WebViewSheetActivity::class.java.name, intent.component?.className)

        val screen = job.open<WebViewSheetActivity>(intent).get()
        assertEquals(url, shadowOf(screen.page()).lastLoadedUrl)
    }

    @Test
    fun `registration's info route opens the page in a screen`() {
        val intent = job.started { DeliWebViewActivity.start(it, params) }

        val screen = job.open<DeliWebViewActivity>(intent).get()
        assertEquals(url, shadowOf(screen.page()).lastLoadedUrl)
    }
}
