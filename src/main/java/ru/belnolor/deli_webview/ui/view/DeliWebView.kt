/*
 * Hosts a WebView inside a widget whose loading is driven by a view model. Public load calls go to
 * the view model. It answers with commands, which onCommand turns into HTML, URL or PDF loads or
 * inner URL events, and with states, which onStateChanged maps to the loader, content frame and
 * placeholder. The WebView is built in init, destroyed in onDestroy and rebuilt on the next
 * onResume, which also re-shows pending content. The web client is bound only when both it and the
 * WebView exist. Touches feed a back gesture detector and, when a listener is set, downward pulls
 * at the page top go to that listener.
 */
package ru.belnolor.deli_webview.ui.view

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import dev.androidbroadcast.vbpd.viewBinding

import ru.belnolor.core.BaseWidget
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_webview.R
import ru.belnolor.deli_webview.databinding.ViewDeliWebViewBinding
import ru.belnolor.deli_webview.di.DeliWebViewFeatureModule
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.deli_webview.domain.entity.DeliWebViewUrlEvent
import ru.belnolor.deli_webview.domain.entity.WebViewCacheStrategy
import ru.belnolor.deli_webview.domain.entity.WebViewOverrideNestedUrlStrategy
import ru.belnolor.deli_webview.presentation.DeliWebViewCommand
import ru.belnolor.deli_webview.presentation.DeliWebViewModel
import ru.belnolor.deli_webview.presentation.DeliWebViewState
import ru.belnolor.deli_webview.presentation.data.DeliWebViewContentState
import ru.belnolor.deli_webview.ui.client.DefaultWebViewClient
import ru.belnolor.deli_webview.ui.client.DeliWebViewClient
import ru.belnolor.deli_webview.ui.client.DeliWebViewClientListener
import ru.belnolor.util.android.extensions.withStyledAttributes
import ru.belnolor.util.android.extensions.initFileLoader
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.utils.swipe_behavior.back.BackGestureDetector
import ru.belnolor.util.extensions.orFalse

/**
 * Passes its own feature module to BaseWidget, observes the owner's lifecycle between window
 * attach and detach, and acts as the listener of its web client.
 */
public class DeliWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseWidget(
    context = context,
    attrs = attrs,
    screenModules = listOf(DeliWebViewFeatureModule.createModule()),
), DefaultLifecycleObserver, DeliWebViewClientListener {

    /**
     * Set through setWebClient, or filled with a DefaultWebViewClient during setupWebView when
     * still null.
     */
    private var webClient: DeliWebViewClient? = null

    /**
     * Null when creation failed or after onDestroy; every public method that touches it is then a
     * no-op.
     */
    private var webView: WebView? = null
    /**
     * Reapplied before every URL load, so a LOAD_CACHE_ONLY set for PDF content does not carry
     * over to URL loads.
     */
    private var strategyCacheMode = WebSettings.LOAD_NO_CACHE
    /**
     * When null, touches in the WebView go straight to its default handling.
     */
    private var onEventListener: ((MotionEvent) -> Unit)? = null

    // BEGIN: BASE
    private val viewBinding: ViewDeliWebViewBinding by viewBinding(ViewDeliWebViewBinding::bind)

    private val viewModel: DeliWebViewModel by lifecycleViewModel()

    // END: BASE

    // BEGIN: LISTENERS
    private var innerUrlEventListener: ((DeliWebViewUrlEvent) -> Unit) = { onInnerUrlEvent(it) }
    /**
     * Both default to the no-op handlers below until replaced.
     */
    private var pixelListener: ((Int) -> Unit) = { onPixelSampled(it) }
    // END: LISTENERS

    // BEGIN: OPEN

    public fun setUrlInterceptor(interceptor: ((String) -> Boolean)?) {
        // Only reaches the current client; a client passed later to setWebClient does not get this
        // interceptor.
        webClient?.setUrlInterceptor(interceptor)
    }

    public fun loadContent(content: DeliWebViewContent) {
        // Loading is not done here: the view model decides which command to emit, and onCommand
        // performs it.
        viewModel.showContent(content)
    }

    public fun loadHtml(htmlContent: DeliWebViewContent.Html) {
        // No base URL or history URL is given, so relative links in the HTML have nothing to
        // resolve against.
        webView?.loadDataWithBaseURL(
            null,
            htmlContent.html,
            "text/html",
            "UTF-8",
            null
        )
    }

    public fun loadFromUrl(urlContent: DeliWebViewContent.Url) {
        // Restores the strategy's cache mode, which configureWebSettings may have replaced with
        // LOAD_CACHE_ONLY.
        webView?.settings?.cacheMode = strategyCacheMode
        webView?.loadUrl(urlContent.url)
    }

    public fun setOnEventListener(onEvent: (MotionEvent) -> Unit) {
        onEventListener = onEvent
    }

    public fun setOnInnerUrlEventListener(event: (DeliWebViewUrlEvent) -> Unit) {
        innerUrlEventListener = event
    }

    override fun onCloseRequested() {
        ((this.context) as? FragmentActivity)?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onExternalUrl(uri: Uri) {
        // Failure to start an activity, for example when no app handles the URI, is swallowed.
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, uri)) }
    }

    override fun onPageStarted(url: String) {
        viewModel.onPageStarted(url)
    }

    override fun onPageFinished(url: String) {
        viewModel.onPageFinished(url)
        // Sampled after the finish is reported, so the sample reflects the loaded page.
        sampleBackgroundColor()
    }

    override fun onLoadError(url: String) {
        viewModel.handleUrlError(url)
    }

    override fun onAttachedHook() {
        viewModel.event.observeNotNull(lifecycleOwner, ::onCommand)
        viewModel.state.observeNotNull(lifecycleOwner, ::onStateChanged)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A lifecycle observer added late still receives the events up to the owner's current
        // state, so onResume can run right here.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Null means the WebView was destroyed or never created, so a new one is built and the
        // pending content is loaded again. Otherwise the client is re-bound, because
        // onDetachedFromWindow cleared its listener.
        if (webView == null) {
            setupWebView()
            viewModel.showPendingContent()
        } else {
            bindClient()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        webView?.let {
            // Removed from the frame before destroy so the layout no longer holds a destroyed
            // view.
            viewBinding.frameLayout.removeView(it)
            it.destroy()
        }
        webView = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the lifecycle callbacks and the client callbacks to this view. The WebView itself
        // is only destroyed in onDestroy.
        lifecycleOwner.lifecycle.removeObserver(this)
        viewModel.onDestroy(lifecycleOwner)
        webClient?.setListener(null)
    }

    public fun setCacheStrategy(strategy: WebViewCacheStrategy) {
        // Defaults that the DomStorage strategy keeps unchanged: no HTTP cache, DOM storage on.
        var cacheMode = WebSettings.LOAD_NO_CACHE
        var domStorageEnabled = true

        when (strategy) {
            WebViewCacheStrategy.Full -> {
                cacheMode = WebSettings.LOAD_DEFAULT
            }

            WebViewCacheStrategy.DomStorage -> {
                cacheMode = WebSettings.LOAD_NO_CACHE
            }

            WebViewCacheStrategy.Clear -> {
                // Clear wipes the WebView cache, history and form data, all cookies and all web
                // storage, then turns DOM storage off while the cache mode stays LOAD_NO_CACHE.
                webView?.let {
                    it.clearCache(true)
                    it.clearHistory()
                    it.clearFormData()
                }
                CookieManager.getInstance().run {
                    removeAllCookies(null)
                    flush()
                }
                WebStorage.getInstance().deleteAllData()
                domStorageEnabled = false
            }
        }

        // Stored even when no WebView exists yet. setupWebView resets it to DomStorage's mode, so
        // a strategy chosen earlier is replaced when the WebView is rebuilt.
        strategyCacheMode = cacheMode
        webView?.settings?.apply {
            this.cacheMode = cacheMode
            this.domStorageEnabled = domStorageEnabled
        }
    }

    public fun setOverrideNestedUrlStrategy(strategy: WebViewOverrideNestedUrlStrategy) {
        // Ignored while no client exists.
        webClient?.setNestedUrlStrategy(strategy)
    }

    public fun setWebClient(webClient: DeliWebViewClient) {
        this.webClient = webClient
        // Binds at once if the WebView exists; otherwise setupWebView binds it later.
        bindClient()
    }

    // CLOSE: OPEN

    // BEGIN: BACK GESTURE DETECTOR

    private val backGestureDetector: BackGestureDetector by lazy {
        // Steps back in WebView history while possible; once history is exhausted the gesture
        // closes the screen.
        BackGestureDetector(context) {
            if (webView?.canGoBack().orFalse()) {
                webView?.goBack()
            } else {
                onCloseRequested()
            }
        }
    }

    // END: BACK GESTURE DETECTOR

    init {
        // Order matters: the layout must be inflated before attributes, the binding and the
        // placeholder are used, and setupWebView comes last because it adds the WebView to the
        // inflated frame.
        initFileLoader()
        inflateLayout(R.layout.view_deli_web_view)
        withStyledAttributes(attrs, R.styleable.DeliWebView) { onLoaderAttributes(it) }
        viewBinding.placeholder.setOnActionClickListener { onActionClick(it) }
        setupWebView()
    }

    // BEGIN: WEB VIEW INIT

    private fun createDefaultClient() {
        webClient = DefaultWebViewClient()
    }

    private fun setupWebView() {
        // Creating a WebView can throw. On failure the frame is emptied and the error goes to the
        // view model, which is expected to show a placeholder.
        kotlin.runCatching { createWebView() }
            .onSuccess {
                // Assigned before the setup below, because setCacheStrategy and bindClient read
                // the field.
                webView = it

                with(it) {
                    overScrollMode = View.OVER_SCROLL_NEVER
                    settings.apply {
                        javaScriptEnabled = true
                        displayZoomControls = false
                        builtInZoomControls = true
                        setSupportZoom(true)
                        allowContentAccess = true
                    }

                    setCacheStrategy(WebViewCacheStrategy.DomStorage)
                    if (webClient == null) createDefaultClient()
                    bindClient()
                }

                // Clears any previous child before the new WebView is added.
                viewBinding.frameLayout.removeAllViews()
                viewBinding.frameLayout.addView(it)
                viewBinding.placeholder.setGone()
            }.onFailure {
                viewBinding.frameLayout.removeAllViews()
                viewModel.handleError(it)
            }
    }

    private fun createWebView(): WebView {
        return object : WebView(context) {

            /**
             * Vertical scroll offset from the last scroll change; 0 means the page is at its top.
             */
            var lastTopValue = 0
            var lastTouchYPoint = 0f

            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                lastTopValue = t
            }

            override fun onTouchEvent(event: MotionEvent): Boolean {
                backGestureDetector.onTouchEvent(event)
                // Without a listener no pull tracking is done.
                if (onEventListener == null) return super.onTouchEvent(event)
                return when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastTouchYPoint = event.y
                        super.onTouchEvent(event)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // The comparison is against the down point, since it is not updated on
                        // move. Example: down at y=100, move to y=140 with scroll 0, and the event
                        // goes to the listener and is consumed, so the page does not move. With
                        // scroll 50, or a move to y=80, the WebView handles it.
                        if (event.y > lastTouchYPoint && lastTopValue == 0) {
                            onEventListener?.invoke(event)
                            true
                        } else {
                            super.onTouchEvent(event)
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        // Reset so a later move cannot be compared with a stale down point.
                        lastTouchYPoint = 0f
                        super.onTouchEvent(event)
                    }

                    else -> super.onTouchEvent(event)
                }
            }
        }
    }

    private fun sampleBackgroundColor() {
        // The canvas is clipped to 1×1, so drawing the WebView into it keeps only its top-left
        // pixel, passed on as an ARGB int.
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        webView?.draw(canvas)

        val pixel = bitmap.getPixel(0, 0)

        pixelListener(pixel)

        // Recycled at once since the bitmap is used only for this one sample.
        bitmap.recycle()
    }

    private fun configureWebSettings() {
        webView?.let {
            it.settings.apply {
                // These PDF settings persist for later HTML loads too; only loadFromUrl and
                // setCacheStrategy reset the cache mode.
                allowFileAccess = true
                // With LOAD_CACHE_ONLY the PDF HTML must not depend on any network resource. These
                // settings stay on this WebView until setCacheStrategy runs again; the cache mode
                // is also reset when a URL is loaded.
                cacheMode = WebSettings.LOAD_CACHE_ONLY
                // Overview mode with a wide viewport scales the rendered page to fit the view
                // width.
                loadWithOverviewMode = true
                useWideViewPort = true
            }
        }
    }

    /**
     * Defaults that ignore the event until setOnInnerUrlEventListener replaces the handler.
     */
    private fun onInnerUrlEvent(event: DeliWebViewUrlEvent) = Unit
    private fun onPixelSampled(pixel: Int) = Unit

    // END: WEB VIEW INIT

    private fun onLoaderAttributes(typedArray: TypedArray) {
        setupLoader(typedArray)
    }

    private fun onActionClick(id: String) {
        // Placeholder action ids: "id_request" retries the pending content, "id_missed" opens the
        // system WebView store page. Any other id is ignored.
        when (id) {
            "id_request" -> viewModel.showPendingContent()
            "id_missed" -> runCatching {
                onExternalUrl(Uri.parse(WEBVIEW_MARKET_URL))
            }
        }
    }

    private fun onCommand(command: DeliWebViewCommand) {
        when (command) {
            is DeliWebViewCommand.ShowHtml -> loadHtml(command.htmlContent)
            is DeliWebViewCommand.ShowFromUrl -> loadFromUrl(command.urlContent)
            is DeliWebViewCommand.ShowPdf -> {
                // Settings are applied before loading so the PDF HTML is rendered with them.
                configureWebSettings()
                loadHtml(command.htmlContent)
            }

            is DeliWebViewCommand.SendInnerUrlEvent -> {
                innerUrlEventListener(command.event)
            }
        }
    }

    private fun onStateChanged(state: DeliWebViewState) {
        viewBinding.apply {
            // A Loader state shows only the loader. A Content state shows the frame. A PlaceHolder
            // state shows the placeholder with its data. The frame is INVISIBLE rather than gone,
            // so the WebView keeps its layout while hidden.
            linearLayout.setVisible(state.contentState is DeliWebViewContentState.Loader)
            frameLayout.visibility = if (state.contentState !is DeliWebViewContentState.Content) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            placeholder.setVisible(state.contentState is DeliWebViewContentState.PlaceHolder)
            (state.contentState as? DeliWebViewContentState.PlaceHolder)
                ?.let { placeholder.setData(it.uiData) }
        }
        // The client receives the current content on every state change, whichever state is shown.
        webClient?.setContent(state.currentContent)
    }

    private fun setupLoader(typedArray: TypedArray) {
        viewBinding.lottieAnimationView.apply {
            setAnimation(
                if (typedArray.hasValue(R.styleable.DeliWebView_dwvLottieJson)) {
                    typedArray.getResourceId(
                        R.styleable.DeliWebView_dwvLottieJson, 0
                    )
                } else {
                    R.raw.animation_circle
                }
            )
            val width = typedArray.getDimensionPixelOffset(
                R.styleable.DeliWebView_dwvLottieJsonWidth,
                0,
            )
            val height = typedArray.getDimensionPixelOffset(
                R.styleable.DeliWebView_dwvLottieJsonHeight,
                0,
            )
            // Both sizes must be positive; otherwise the layout params from XML are kept.
            if (width > 0 && height > 0) {
                layoutParams = LinearLayout.LayoutParams(width, height)
            }
        }
    }

    private fun bindClient() {
        // Needs both objects. The listener is set before attaching, so callbacks from the attach
        // can reach this view.
        if (webClient != null && webView != null) {
            webClient?.setListener(this)
            webClient?.attachToWebView(webView!!)
        }
    }

    private companion object {
        // Store page of the system WebView, opened when it is missing
        private const val WEBVIEW_MARKET_URL =
            "https://play.google.com/store/apps/details?id=com.google.android.webview"
    }

}
