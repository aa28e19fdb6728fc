/*
 * Prepares WebViews for SDK web screens. Both setup functions apply the same settings, clear
 * history, cache and form data, read a lazily built IIIIII1II and install a client that reports
 * host updates, deeplinks, whitelisted and other links, loading and errors. They differ in the
 * client class, in the llllIlllll check used on whitelisted links, and in how a whitelisted PDF is
 * shown: loaded directly or through an embedded viewer page. A separate helper lets the back
 * button walk the WebView's history before handing control to the caller.
 */
package sid.sdk.ui.utils.extensions

import android.content.Intent
import android.net.Uri
import android.webkit.WebSettings
import android.webkit.WebView
import org.koin.generated.DefaultKy.IIIIII1II
import org.koin.generated.DefaultKy.IIIIIIl1I1IIIIIII
import org.koin.generated.DefaultKy.IIIIl11IIIIII
import org.koin.generated.DefaultKy.lll1lllllllIl1llll
import org.koin.generated.DefaultKy.llllIlllll
import org.koin.generated.DefaultKy.llllllI1l1lllllll

fun WebView.setupWebViewWithWhiteList(
    onLoad: (Boolean) -> Unit = {},
    onError: () -> Unit = {},
    deeplinkWasRun: (Uri) -> Unit = {},
    onPDFLink: (String) -> Unit = {},
    startUpdateHost: (String, Boolean) -> Unit,
    onRedirectCT: () -> Unit = {}
) {
    // Built on first read below; the throws here happen outside the later runCatching, so the
    // whole setup aborts if IIIIl11IIIIII.a() is true or the lookup yields null.
    val trustManagerProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        if (IIIIl11IIIIII.a()) {
            throw IllegalStateException(
                "Используйте SID.Initializer.initialize(application: " +
                        "Application, clientId: String) для инициализации " +
                        "библиотеки, прежде чем использовать методы."
            )
        }
        // Any null in the safe-call chain sends control to the else branch; a non-null result of
        // another type would make the cast throw ClassCastException.
        val result = llllllI1l1lllllll.a()?.j()?.d()?.e(IIIIII1II::class, null, null)
        if (result != null) {
            result as IIIIII1II
        } else {
            throw IllegalStateException("Класс ${IIIIII1II::class.java} не инициализирован.}")
        }
    }

    // JavaScript and DOM storage are enabled, content and file access disabled, and every load
    // bypasses the cache.
    settings.javaScriptEnabled = true
    settings.allowContentAccess = false
    settings.allowFileAccess = false
    settings.domStorageEnabled = true // Локальное хранилище
    settings.cacheMode = WebSettings.LOAD_NO_CACHE

    // A reused WebView starts with an empty back stack, no cached responses (true also removes
    // disk files) and no saved form data.
    clearHistory()
    clearCache(true)
    clearFormData()

    val provider = trustManagerProvider
    // provider.d is reused when already set, otherwise filled from provider.c(provider.b); any
    // exception yields null, so the client is then built with a null first argument instead of
    // failing.
    val trustManager = runCatching {
        provider.d ?: provider.c(
            provider.b
        ).also {
            provider.d = it
        }
    }.getOrNull()

    // Callbacks are positional: host update, an ignored three-argument callback, deeplink,
    // whitelisted URI, other URI, then onLoad and onError.
    webViewClient = lll1lllllllIl1llll(
        trustManager,
        { host, pinningBypassed ->
            if (host != null && pinningBypassed != null) {
                startUpdateHost(host, pinningBypassed)
            }

        },
        { _: WebView?, _: String?, _: Boolean -> },
        { deepLinkUri ->
            // Запуск активити с обработкой deeplink
            runCatching {
                // If starting the activity throws, for example when no app handles the URI, the
                // error is swallowed and deeplinkWasRun still runs.
                context.startActivity(Intent(Intent.ACTION_VIEW, deepLinkUri))
            }
            deeplinkWasRun(deepLinkUri)
        },
        { whiteListUri ->
            val isExternalAppInvoked = llllIlllll.c(context, whiteListUri, null)
            val stringUri = whiteListUri.toString()

            // A PDF is loaded here only when llllIlllll.c returned false; a true result triggers
            // onRedirectCT instead, so at most one of the two branches runs.
            if (!isExternalAppInvoked && stringUri.endsWith(".pdf"))
                this.loadUrl(stringUri)

            if (isExternalAppInvoked)
                onRedirectCT()
        },
        { anotherUri ->
            onLoad(true)

            val isExternalAppInvoked = llllIlllll.c(context, anotherUri, null)
            val stringUri = anotherUri.toString()

            // onLoad(true) has already fired for every such URI; a PDF is passed to onPDFLink
            // rather than loaded in this WebView.
            if (!isExternalAppInvoked && stringUri.endsWith(".pdf"))
                onPDFLink(stringUri)
        },
        onLoad,
        onError
    )
}

/**
 * startUpdateHost is the only parameter without a default and comes last, so callers can pass it
 * as a trailing lambda.
 */
fun WebView.setupWebview(
    onLoad: (Boolean) -> Unit = {},
    onError: () -> Unit = {},
    deeplinkWasRun: (Uri) -> Unit = {},
    onPDFLink: (String) -> Unit = {},
    onRedirectCT: () -> Unit = {},
    startUpdateHost: (String, Boolean) -> Unit
) {
    val trustManagerProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        if (IIIIl11IIIIII.a()) {
            throw IllegalStateException(
                "Используйте SID.Initializer.initialize(application: " +
                        "Application, clientId: String) для инициализации " +
                        "библиотеки, прежде чем использовать методы."
            )
        }
        val result = llllllI1l1lllllll.a()?.j()?.d()?.e(IIIIII1II::class, null, null)
        if (result != null) {
            result as IIIIII1II
        } else {
            throw IllegalStateException("Класс ${IIIIII1II::class.java} не инициализирован.}")
        }
    }

    settings.javaScriptEnabled = true
    settings.allowContentAccess = false
    settings.allowFileAccess = false
    settings.domStorageEnabled = true // Локальное хранилище
    settings.cacheMode = WebSettings.LOAD_NO_CACHE

    clearHistory()
    clearCache(true)
    clearFormData()

    val provider = trustManagerProvider
    val trustManager = runCatching {
        provider.d ?: provider.c(
            provider.b
        ).also {
            provider.d = it
        }
    }.getOrNull()

    this.webViewClient = IIIIIIl1I1IIIIIII(
        trustManager,
        { host, pinningBypassed ->
            if (host != null && pinningBypassed != null) {
                startUpdateHost(host, pinningBypassed)
            }

        },
        { _: WebView?, _: String?, _: Boolean -> },
        { deepLinkUri ->
            // Запуск активити с обработкой deeplink
            runCatching {
                context.startActivity(Intent(Intent.ACTION_VIEW, deepLinkUri))
            }
            deeplinkWasRun(deepLinkUri)
        },
        { whiteListUri ->
            val isExternalAppInvoked = llllIlllll.d(context, whiteListUri)
            val stringUri = whiteListUri.toString()

            // PDF открывается через просмотрщик Google Docs
            if (!isExternalAppInvoked && stringUri.endsWith(".pdf"))
                // The raw PDF address becomes the url query parameter of the viewer page, which
                // this WebView then loads.
                this.loadUrl("https://docs.google.com/gview?embedded=true&url=$stringUri")

            if (isExternalAppInvoked)
                onRedirectCT()
        },
        { anotherUri ->
            onLoad(true)

            val isExternalAppInvoked = llllIlllll.c(context, anotherUri, null)
            val stringUri = anotherUri.toString()

            if (!isExternalAppInvoked && stringUri.endsWith(".pdf"))
                onPDFLink(stringUri)
        },
        onLoad,
        onError
    )
}

/**
 * A null WebView or one with no history passes the press to backButtonListener; otherwise one page
 * is popped and the listener is skipped.
 */
fun WebView?.webViewBackPressed(backButtonListener: () -> Unit) {
    if (this != null && this.canGoBack()) this.goBack() else backButtonListener()
}
