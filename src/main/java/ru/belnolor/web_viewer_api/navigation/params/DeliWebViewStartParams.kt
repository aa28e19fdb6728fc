package ru.belnolor.web_viewer_api.navigation.params

import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.deli_webview.domain.entity.WebViewCacheStrategy
import ru.belnolor.deli_webview.domain.entity.WebViewOverrideNestedUrlStrategy
import java.io.Serializable

/**
 * Start params of the web viewer screens. [targetPage] is the page whose opening ends the flow
 * (its query parameters are handed back to the caller); strategies left null fall back to the
 * screen's defaults.
 */
data class DeliWebViewStartParams(
    val title: String = "",
    val subtitle: String = "",
    val content: DeliWebViewContent,
    val targetPage: TargetPage? = null,
    val callbackId: String? = null,
    val overrideNestedUrlStrategy: WebViewOverrideNestedUrlStrategy? = null,
    val cacheStrategy: WebViewCacheStrategy? = null,
) : Serializable {

    /**
     * [url] is the page to stop on, [pathSegments] the query parameters read from it on success,
     * [errorQuery] the marker in the url that tells an error.
     */
    data class TargetPage(
        val url: String,
        val pathSegments: List<String>,
        val errorQuery: String,
    ) : Serializable
}
