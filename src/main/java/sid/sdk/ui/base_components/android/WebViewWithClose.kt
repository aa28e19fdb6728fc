/*
 * Shows a full-screen WebView that loads the given URL, with a loading overlay until a page first
 * finishes and a close button in the top end corner. The WebViewClient reports history changes and
 * clicked links to callbacks without blocking navigation. A back press steps back through the web
 * history when it can and otherwise calls onClose. If no WebView can be obtained, onFailed fires
 * once and only the overlay and close button are shown.
 */
package sid.sdk.ui.base_components.android

import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

import org.koin.generated.DefaultKy.I1IIIIIIII
import org.koin.generated.DefaultKy.IIIIIIlIII
import org.koin.generated.DefaultKy.llllllIllIlllllll
import org.koin.generated.DefaultKy.llllllllll1ll

import sid.sdk.auth.R

@Composable
internal fun WebViewWithClose(
    url : String,
    modifier: Modifier = Modifier,
    onFailed: () -> Unit = {},
    onClose: () -> Unit = {},
    onHide: () -> Unit = {},
    onUrlChanged: (String) -> Unit = {},
    onUriClicked: (Uri) -> Unit = {},
    onBackPressed: () -> Unit = {}
) {
    // Starts true and is cleared by onPageFinished but never set back to true, so later page loads
    // show no overlay.
    val issVisible = remember { mutableStateOf(true) }
    val webViewClient = object : WebViewClient() {
        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
            url?.let(onUrlChanged)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            request?.url?.let(onUriClicked)
            // Returning false lets the WebView load the link itself, so onUriClicked only observes
            // the navigation.
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            issVisible.value = false
        }
    }

    val params = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    val context = LocalContext.current
    // The derivedStateOf block reads no snapshot state, so remember keeps one computed view for as
    // long as this call stays in the composition; a null result means no view could be created.
    val webView = remember { derivedStateOf { getWebViewForUrl(context) } }
    if (webView.value == null) {
        // Runs once while the view is null, not on every recomposition.
        LaunchedEffect(Unit) { onFailed() }
    }

    Box(
        modifier = modifier.fillMaxSize()
    ) {
        webView.value?.let { view ->
            AndroidView(
                factory = {
                    view.apply {
                        layoutParams = params
                        this.webViewClient = webViewClient
                    }
                },
                update = { it.loadUrl(url) }
            )
        }
        BackHandler {
            webView.value?.let {
                // Back follows the web history first, so the screen closes only once the first
                // page is reached.
                if (it.canGoBack()) {
                    it.goBack()
                } else {
                    onClose()
                }
            } ?: run {
                onClose()
            }
        }
        // Loading overlay, shown while the page is loading
        llllllIllIlllllll.a(issVisible.value)

        // Close button in the top end corner
        I1IIIIIIII.a(
            Modifier
                .align(Alignment.TopEnd)
                .padding(top = llllllllll1ll.v0, end = llllllllll1ll.t0),
            180f,
            R.drawable.j,
            onClose
        )
    }
}

/**
 * Shows the component on a fixed public site after the IIIIIIlIII.a() call.
 */
@Composable
internal fun WebViewWithHeaderTest() {
    IIIIIIlIII.a()
    WebViewWithClose("https://2gis.ru/")

}
