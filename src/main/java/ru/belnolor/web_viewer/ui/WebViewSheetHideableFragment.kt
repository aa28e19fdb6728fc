/*
 * Shows web content in a hideable bottom sheet. The start params are read lazily from the fragment
 * arguments and handed to WebviewSheetViewModel as a Koin parameter. initUi configures the web
 * view: client, padding, outline clipping, touch forwarding to the sheet container, URL override
 * and cache strategies, and a URL interceptor that defers to the view model. It then loads the
 * content. A Close command from the view model or a back press hides the sheet, and onHidden
 * reports the hide back to the view model.
 */
package ru.belnolor.web_viewer.ui

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.core.view.updatePaddingRelative
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_webview.domain.entity.WebViewCacheStrategy
import ru.belnolor.deli_webview.domain.entity.WebViewOverrideNestedUrlStrategy
import ru.belnolor.deli_webview.ui.client.DeliWebViewClient
import ru.belnolor.design_system.Dimens
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.web_viewer.R
import ru.belnolor.web_viewer.client.InterceptedWebViewClient
import ru.belnolor.web_viewer.databinding.FragmentWebviewHideableSheetBinding
import ru.belnolor.web_viewer.di.WebviewSheetFeatureModule
import ru.belnolor.web_viewer.presentation.WebviewSheetViewCommand
import ru.belnolor.web_viewer.presentation.WebviewSheetViewModel
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

internal class WebViewSheetHideableFragment : SingleSheetFragment(
    layoutId = R.layout.b,
    colorRes = R.color.a,
    scrimRes = ru.belnolor.components.R.color.d,
    isHideable = true,
    isSheetNestedScrollEnabled = true,
    statusBarIconsStrategy = SingleSheetFragment.StatusBarIconsStrategy.WhiteIfWasWhite,
) {

    private val webViewClientLazy by inject<DeliWebViewClient>(
        qualifier = TypeQualifier(InterceptedWebViewClient::class),
    )

    /**
     * Lazy so that the arguments are read on first use rather than at construction. The nullable
     * result lets later code fall back to defaults.
     */
    private val startParams by lazy(::readStartParams)

    /**
     * The lambda reads startParams only when the view model is first created, so both share the
     * same params instance.
     */
    private val viewModel by viewModel<WebviewSheetViewModel> {
        parametersOf(startParams)
    }

    private val viewBinding by viewBinding(FragmentWebviewHideableSheetBinding::bind, R.id.e)

    private val contentInsetPlugin by lazy { ContentInsetScreenPlugin() }

    /**
     * A one-element list holding the feature module's Koin module, given to the base sheet.
     */
    override val modules: List<Module> = WebviewSheetFeatureModule.module().let(::listOf)

    /**
     * The same lazily created plugin instance is attached to the web view in initUi, so both
     * places refer to one object.
     */
    override fun createExtraBehaviors(): List<ScreenPlugin> {
        return listOf(contentInsetPlugin)
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Observing with viewLifecycleOwner ends delivery when the view is destroyed. Close is the
        // only command handled, and it hides the sheet.
        viewModel.commands().observeNotNull(viewLifecycleOwner) { command ->
            when (command) {
                is WebviewSheetViewCommand.Close -> hide()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initUi() {
        super.initUi()
        // The callback is bound to the view lifecycle, and a back press hides the sheet instead of
        // finishing the activity.
        activity?.addBackPressedCallback(viewLifecycleOwner) { closeOnBack() }
        contentInsetPlugin
            .attachContentView(viewBinding.webView)
            .enableBottomInsetsOnly()
        viewBinding.webView.apply {
            setWebClient(webViewClientLazy)
            val dimens = Dimens
            updatePaddingRelative(
                top = dimens.dimen24,
                end = dimens.dimen24,
            )
            setClipToOutline(true)
            setOnEventListener(::forwardTouchEvent)
            // Falls back to WhiteList when the params or their strategy are null. For example,
            // params with no strategy set yield WhiteList.
            setOverrideNestedUrlStrategy(
                strategy = startParams?.overrideNestedUrlStrategy
                    ?: WebViewOverrideNestedUrlStrategy.WhiteList
            )
            // Falls back to DomStorage on the same null rules as the nested URL strategy.
            setCacheStrategy(
                strategy = startParams?.cacheStrategy
                    ?: WebViewCacheStrategy.DomStorage
            )
            // Whether a URL is intercepted is decided entirely by the view model.
            setUrlInterceptor(viewModel::shouldIntercept)
        }
        // Loading comes last, so the first page already uses the client, strategies and
        // interceptor set above.
        loadContent()
    }

    override fun onHidden() {
        super.onHidden()
        viewModel.onSheetHidden()
    }

    private fun readStartParams(): DeliWebViewStartParams? {
        return requireStartParams()
    }

    private fun loadContent() {
        // With null params or null content, nothing is loaded and the sheet stays empty.
        startParams?.content?.let(viewBinding.webView::loadContent)
    }

    /**
     * Hides the sheet and always reports true to the back-press callback.
     */
    private fun closeOnBack(): Boolean {
        hide()
        return true
    }

    // Passes web view touch events on to the sheet's container view
    private fun forwardTouchEvent(event: MotionEvent) {
        // requireView throws if the view is gone. The event is replayed on the sheet container so
        // that the sheet can react to drags that start on the web view.
        requireView().findViewById<View>(ru.belnolor.components.R.id.single_sheet_container)
            .onTouchEvent(event)
    }

    companion object
}
