/*
 * Hosts a WebView inside a widget that also shows a loader and a placeholder, with the view model
 * driving what is shown. Callers pass content to showContent, which goes to the view model. The
 * view model sends back commands, which load HTML, URLs or PDF markup into the WebView or forward
 * URL events. It also sends state updates, which pick the visible container and store the current
 * content. The WebViewClient reports page start, finish and errors back to the view model, and
 * routes link clicks through handleUri. The WebView is created in init, destroyed in the lifecycle
 * onDestroy callback, and rebuilt with a reload on the next onResume.
 */
package ru.belnolor.deli_webview.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.util.AttributeSet
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import by.kirich1409.viewbindingdelegate.viewBinding
import okhttp3.Headers
import okhttp3.Request
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import ru.belnolor.core.BaseWidget
import ru.belnolor.core.viewmodel.extensions.subscribe
import ru.belnolor.deli_webview.R
import ru.belnolor.deli_webview.databinding.ViewDeliWebViewBinding
import ru.belnolor.deli_webview.di.DeliWebViewFeatureModule
import ru.belnolor.deli_webview.domain.DeliWebViewConfig
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.deli_webview.domain.entity.DeliWebViewUrlEvent
import ru.belnolor.deli_webview.presentation.DeliWebViewCommand
import ru.belnolor.deli_webview.presentation.DeliWebViewModel
import ru.belnolor.deli_webview.presentation.data.DeliWebViewContentState
import ru.belnolor.util.android.extensions.allFragments
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.setupView
import ru.belnolor.util.android.extensions.withStyledAttributes

class DeliWebView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : BaseWidget(context, attr, listOf(DeliWebViewFeatureModule.modules())),
    DefaultLifecycleObserver {

    private companion object {
        /**
         * handleUri blocks any URL whose full string contains one of these substrings, so the
         * WebView never navigates to it.
         */
        private val restrictionsMasks by lazy { listOf("android_asset://") }
    }

    private val viewBinding by viewBinding(ViewDeliWebViewBinding::bind)

    // Resolved in the scope of the fragment hosting this view, or of the activity if none does
    @OptIn(KoinInternalApi::class)
    private val viewModel: DeliWebViewModel by lazy {
        // The cast throws unless the view's context is a FragmentActivity.
        val activity = context as FragmentActivity
        // The list from allFragments is searched from its end, for a fragment whose view holds a
        // view with this id. The === check makes sure that view is this widget, not another view
        // with the same id.
        activity.supportFragmentManager.allFragments().asReversed()
            .firstOrNull { it.view?.findViewById<View>(id) === this }?.let { fragment ->
                resolveViewModel(
                    DeliWebViewModel::class,
                    fragment.viewModelStore,
                    extras = fragment.defaultViewModelCreationExtras,
                    scope = fragment.getKoinScope()
                ) {
                    // The cache directory path is passed as a construction parameter. The resolved
                    // view model is then added as an observer of the owner's lifecycle.
                    parametersOf(context.cacheDir.absolutePath)
                }.also { fragment.lifecycle.addObserver(it) }
            } ?: resolveViewModel(
                DeliWebViewModel::class,
                activity.viewModelStore,
                extras = activity.defaultViewModelCreationExtras,
                scope = activity.getKoinScope()
            ) {
                parametersOf(context.cacheDir.absolutePath)
            }.also { activity.lifecycle.addObserver(it) }
    }

    /**
     * The default returns false, so no URL is intercepted until setUrlInterceptor replaces it.
     */
    private var urlInterceptor: (url: String) -> Boolean = { false }
    private var urlEventListener: (urlEvent: DeliWebViewUrlEvent) -> Unit = { }

    /**
     * Copied from each state update in initBindings. While it is null, handleUri lets the WebView
     * load every link itself.
     */
    private var content: DeliWebViewContent? = null
    /**
     * Read from the openLinksExternally attribute. handleUri launches the external browser only
     * when this is false.
     */
    private var openLinksExternally = false
    private var webView: WebView? = null

    private val webClient: WebViewClient by lazy {
        object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning true cancels the WebView's own navigation. A null request is left for
                // the WebView to load.
                val url = request?.url ?: return false
                return handleUri(url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                viewModel.onPageFinished(url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // A null URL is reported as an empty string, and the same happens in both error
                // callbacks.
                viewModel.onPageStarted(url ?: "")
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                viewModel.onLoadingError(request?.url?.toString() ?: "")
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Network failures and HTTP error responses both end in the same onLoadingError
                // call, keyed by the request URL.
                viewModel.onLoadingError(request?.url?.toString() ?: "")
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Default SSL error handling runs when a configured handler returns true, and
                // also when there is no configurator or no handler.
                if (DeliWebViewConfig.configurator?.sslErrorHandler?.let { it.handle(handler, error) } != false) {
                    super.onReceivedSslError(view, handler, error)
                }
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest
            ): WebResourceResponse? {
                val uri = request.url.toString()
                val okHttpClientsByHost =
                    DeliWebViewConfig.configurator?.interceptorOkHttpClients ?: emptyMap()
                // The first key in map iteration order wins if its value is non-blank and appears
                // anywhere in the URL string, path and query included. A key whose value is
                // "files" would match any URL containing "files".
                val usedHost = okHttpClientsByHost.keys.firstOrNull { host ->
                    host.value.isNotBlank() && uri.contains(host.value)
                }
                val client = if (usedHost != null) okHttpClientsByHost[usedHost] else null

                return if (client != null) {
                    // Any exception while building or running the OkHttp call falls through to
                    // getOrElse, and the WebView then loads the request itself. The return inside
                    // this inline lambda exits shouldInterceptRequest directly.
                    runCatching {
                        val builder = Headers.Builder()
                        request.requestHeaders.forEach {
                            builder.add(it.key, it.value)
                        }
                        // Request.Builder defaults to GET. Only the WebView request's URL and
                        // headers are copied into it.
                        val req = Request.Builder()
                            .url(uri)
                            .headers(builder.build())
                            .build()
                        val resp = client.newCall(req).execute()
                        val contentType = resp.body?.contentType()
                        // The MIME type is rebuilt as type/subtype without parameters, or empty
                        // when the body has no content type. The charset falls back to UTF-8. The
                        // body stream is handed to the WebView open.
                        return WebResourceResponse(
                            contentType?.let { "${it.type}/${it.subtype}" } ?: "",
                            contentType?.charset()?.name() ?: "UTF-8",
                            resp.body?.byteStream()
                        )
                    }.getOrElse {
                        super.shouldInterceptRequest(view, request)
                    }
                } else {
                    super.shouldInterceptRequest(view, request)
                }
            }
        }
    }

    /**
     * setupView and inflateLayout run first, so the binding has views to bind before attributes
     * and listeners touch it.
     */
    init {
        setupView(this)
        inflateLayout(R.layout.view_deli_web_view)

        withStyledAttributes(attr, R.styleable.DeliWebView) {
            openLinksExternally = getBoolean(R.styleable.DeliWebView_openLinksExternally, false)
            // When the attribute is absent, the bundled R.raw.loader animation is used.
            viewBinding.loaderAnimation.setAnimation(
                if (hasValue(R.styleable.DeliWebView_loaderAnimation))
                    getResourceId(R.styleable.DeliWebView_loaderAnimation, 0)
                else R.raw.loader
            )

            // The loader size is replaced only when both dimensions are positive. Otherwise the
            // inflated layout params stay.
            getDimensionPixelOffset(R.styleable.DeliWebView_loaderWidth, 0).let { width ->
                getDimensionPixelOffset(R.styleable.DeliWebView_loaderHeight, 0).let { height ->
                    if (width > 0 && height > 0) {
                        viewBinding.loaderAnimation.layoutParams = LinearLayout.LayoutParams(width, height)
                    }
                }
            }
        }

        // Placeholder action ids are matched as strings. "id_request" reloads, "id_missed" opens
        // the store page for the system WebView package, and any other id is ignored.
        viewBinding.placeholder.setOnActionClickListener {
            when (it) {
                "id_request" -> viewModel.reload()

                "id_missed" -> runCatching {
                    // runCatching swallows the failure when no app can handle the intent.
                    openInBrowser(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.webview"))
                }

                else -> {}
            }
        }

        // Runs last because createWebView uses viewBinding, and on failure the view model.
        createWebView()
    }

    /**
     * Used only for ShowPdf. It allows file access and serves from cache only, overriding the
     * LOAD_NO_CACHE set at creation. loadUrl later resets the cache mode but not allowFileAccess.
     */
    private fun configureSettings() {
        webView?.settings?.apply {
            allowFileAccess = true
            cacheMode = WebSettings.LOAD_CACHE_ONLY
            loadWithOverviewMode = true
            useWideViewPort = true
        }
    }

    private fun createWebView() {
        // A failure in the WebView constructor is caught. The container is then emptied and the
        // error passed to the view model.
        runCatching { WebView(context) }.fold(
            onSuccess = {
                webView = it
                webView!!.webViewClient = webClient
                webView!!.overScrollMode = View.OVER_SCROLL_NEVER
                webView!!.settings.apply {
                    javaScriptEnabled = true
                    builtInZoomControls = true
                    domStorageEnabled = true
                    allowContentAccess = true
                    displayZoomControls = false
                    cacheMode = WebSettings.LOAD_NO_CACHE
                    setSupportZoom(true)
                }

                with(viewBinding) {
                    // Clearing first means a WebView rebuilt in onResume replaces the old one
                    // instead of stacking beside it.
                    webViewContainer.removeAllViews()
                    webViewContainer.addView(webView)

                    gone(placeholder)
                }
            },
            onFailure = {
                viewBinding.webViewContainer.removeAllViews()
                viewModel.onWebViewCreationError(it)
            }
        )
    }

    /**
     * The result is what shouldOverrideUrlLoading returns, so true means the WebView does not
     * navigate. Blocked or intercepted URLs return true. With openLinksExternally false, a link
     * goes to the browser and true is returned. If the flag is true, or startActivity throws,
     * false lets the WebView navigate in place.
     */
    private fun handleUri(uri: Uri): Boolean {
        var processed = false
        if (content == null) return processed

        if (isRestrictedUrl(uri) || urlInterceptor(uri.toString())) return true

        try {
            if (!openLinksExternally) {
                openInBrowser(uri)
                processed = true
            }
        } catch (e: Exception) {
            //do nothing
        }
        return processed
    }

    private fun isRestrictedUrl(uri: Uri) =
        restrictionsMasks.any { uri.toString().contains(it) }

    private fun loadHtml(htmlContent: DeliWebViewContent.Html) {
        // With no base URL, relative links in the markup have no page origin to resolve against.
        webView?.loadDataWithBaseURL(
            null,
            htmlContent.html,
            "text/html",
            "UTF-8",
            null
        )
    }

    private fun loadUrl(urlContent: DeliWebViewContent.Url) {
        // Resets the cache mode, since a previous ShowPdf may have left it at LOAD_CACHE_ONLY.
        webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webView?.loadUrl(
            urlContent.url,
            urlContent.headers ?: emptyMap()
        )
    }

    private fun openInBrowser(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // startActivity throws when no app handles ACTION_VIEW for the URI. Both callers wrap it.
        context.startActivity(intent)
    }

    fun setUrlInterceptor(urlInterceptor: (url: String) -> Boolean) {
        this.urlInterceptor = urlInterceptor
    }

    fun showContent(deliWebViewContent: DeliWebViewContent) {
        // Nothing is loaded here. The view model answers with a command handled in initBindings.
        viewModel.showContent(deliWebViewContent)
    }

    fun setUrlEventListener(urlEvent: (urlEvent: DeliWebViewUrlEvent) -> Unit) {
        urlEventListener = urlEvent
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach lets onResume and onDestroy below reach this view. Detach removes
        // it again.
        lifecycleOwner.run { lifecycle.addObserver(this@DeliWebView) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleOwner.run {
            lifecycle.removeObserver(this@DeliWebView)
        }
        // The view model is given the owner so it can release what it holds for it.
        viewModel.onDestroy(lifecycleOwner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
        webView?.let {
            viewBinding.webViewContainer.removeView(it)
            it.destroy()
        }
        // Clearing the reference is what makes the next onResume rebuild the WebView.
        webView = null
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        // A null WebView, after onDestroy or a failed creation, is rebuilt, and the content is
        // requested again. A failed creation is retried on every resume.
        webView ?: run {
            createWebView()
            viewModel.reload()
        }
    }

    override fun initBindings() {
        viewModel.commands.subscribe(lifecycleOwner) {
            when (it) {
                is DeliWebViewCommand.ShowHtml -> loadHtml(it.content)
                is DeliWebViewCommand.ShowFromUrl -> loadUrl(it.content)
                is DeliWebViewCommand.ShowPdf -> {
                    // PDF content arrives as HTML markup. It needs file access and cache-only mode
                    // before loading.
                    configureSettings()
                    loadHtml(it.content)
                }

                is DeliWebViewCommand.SendInnerUrlEvent -> urlEventListener.invoke(it.event)

                else -> {}
            }
        }
        viewModel.state.subscribe(lifecycleOwner) {
            with(viewBinding) {
                // Each container is visible only when the state's contentState is its matching
                // subtype.
                loaderContainer.setVisible(it.contentState is DeliWebViewContentState.Loader)
                webViewContainer.setVisible(it.contentState is DeliWebViewContentState.Content)
                placeholder.setVisible(it.contentState is DeliWebViewContentState.PlaceHolder)
                if (it.contentState is DeliWebViewContentState.PlaceHolder) {
                    placeholder.setData((it.contentState as DeliWebViewContentState.PlaceHolder).data)
                }
                // Kept so handleUri can tell whether any content has been shown yet.
                content = it.content
            }
        }
    }
}
