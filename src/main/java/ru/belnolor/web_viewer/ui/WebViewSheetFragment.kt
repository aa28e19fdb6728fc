/*
 * Full-height bottom sheet that shows a web page inside a WebView, using a client that Koin
 * injects under the InterceptedWebViewClient type qualifier. The setup in v0 runs after
 * super.v0(). It registers a back callback on the view lifecycle, applies content insets to the
 * WebView, and then fills the toolbar and loads the URL from the start parameters. Both the back
 * press and the toolbar close action call C1.
 */
package ru.belnolor.web_viewer.ui

import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.utils.ContentInsetManager
import ru.belnolor.deli_webview.ui.client.DeliWebViewClient
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.resolveStartParams
import ru.belnolor.util.android.extensions.toVisible
import ru.belnolor.web_viewer.R
import ru.belnolor.web_viewer.client.InterceptedWebViewClient
import ru.belnolor.web_viewer.databinding.FragmentWebviewSheetBinding
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

class WebViewSheetFragment : SingleSheetFragment(
    contentLayoutId = R.layout.fragment_webview_sheet,
    heightMode = SingleSheetFragment.HeightMode.Full,
    statusBarIconsStrategy = SingleSheetFragment.StatusBarIconsStrategy.WhiteIfWasWhite
) {

    /**
     * Null when no parameters were resolved, in which case nothing is loaded and the toolbar is
     * left unchanged. A non-null result of another type throws ClassCastException here.
     */
    private val startParams: DeliWebViewStartParams? by lazy { resolveStartParams() as DeliWebViewStartParams? }
    private val viewBinding by viewBinding(FragmentWebviewSheetBinding::bind, R.id.webViewSheetRoot)

    /**
     * The qualifier picks the DeliWebViewClient binding registered under the
     * InterceptedWebViewClient type.
     */
    private val webViewClient by inject<DeliWebViewClient>(TypeQualifier(InterceptedWebViewClient::class))

    /**
     * Lazy, so the binding and its WebView are first touched when insets are applied inside v0.
     */
    private val contentInsetManager by lazy {
        ContentInsetManager {
            viewBinding.webView
        }
    }

    override fun v0() {
        super.v0()

        activity?.addBackPressedCallback(viewLifecycleOwner) { dismissOnBack() }
        contentInsetManager.applyContentInsets(false, true)
        viewBinding.apply {
            // The client is set before openUrl below, so the first page load already goes through
            // it.
            webView.setWebClient(webViewClient)
            toolbar.setOnActionCloseClickListener { dismissSheet() }
            startParams?.let { args ->
                toolbar.setTitle(args.title)
                toolbar.setSubtitle(args.subtitle)
                webView.openUrl(args.url)
                // Shown when either text is non-empty. For example, an empty title with subtitle
                // Info still shows the container.
                toolbarContainer.toVisible(args.title.isNotEmpty() || args.subtitle.isNotEmpty())
            }
        }
    }

    private fun dismissOnBack(): Boolean {
        C1()
        return true
    }

    private fun dismissSheet() {
        C1()
    }

    companion object {
    }
}
