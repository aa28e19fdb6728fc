/*
 * Turns raw JSON strings into start parameters for a details screen and for a web-view sign-in
 * flow. buildWebViewParams gets the sign-in URL through extractUrl and reads that URL's
 * redirect_uri query parameter. It returns parameters only when both values are non-empty. The web
 * view then opens the sign-in URL and is handed the redirect URL as its target page, with "code"
 * as the path segment and "?error" as the error query.
 */
package ru.belnolor.customers.presentation.mosru.mapper

import android.net.Uri
import kotlinx.serialization.json.Json
import kotlinx.serialization.decodeFromString
import ru.belnolor.customers.presentation.mosru.data.UrlJsonParams
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.deli_webview.domain.entity.WebViewCacheStrategy
import ru.belnolor.deli_webview.domain.entity.WebViewOverrideNestedUrlStrategy
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

internal class MosRuSignInDataMapper(
    private val json: Json,
) {

    /**
     * Wraps the string unchanged as a JSON payload, without parsing or validating it.
     */
    fun buildDetailsParams(modularSheet: String): DetailsStartParams {
        return DetailsStartParams(
            DetailsStartParams.Payload.Json(modularSheet)
        )
    }

    fun buildWebViewParams(authJsonParams: String): DeliWebViewStartParams? {
        val mosRuSignInUrl = extractUrl(authJsonParams)
        val redirectUrl = mosRuSignInUrl
            .runCatching { Uri.parse(this).getQueryParameter("redirect_uri") }
            .getOrNull()

        return when {
            // Empty strings are treated like null, so JSON with an empty url, or a URL with no
            // redirect_uri, yields null rather than a web view with no target page.
            mosRuSignInUrl.isNullOrEmpty() ||
            redirectUrl.isNullOrEmpty() -> null

            else -> {
                DeliWebViewStartParams(
                    content = DeliWebViewContent.Url(mosRuSignInUrl),
                    targetPage = DeliWebViewStartParams.TargetPage(
                        url = redirectUrl,
                        pathSegments = listOf(QUERY_PARAMETER_CODE),
                        errorQuery = QUERY_PARAMETER_ERROR,
                    ),
                    overrideNestedUrlStrategy = WebViewOverrideNestedUrlStrategy.All,
                    cacheStrategy = WebViewCacheStrategy.Clear,
                )
            }
        }
    }

    /**
     * Catching Throwable makes malformed JSON, a missing url field or a url that is not a string
     * return null instead of propagating.
     */
    private fun extractUrl(jsonParams: String): String? {
        return try {
            val urlJsonParams = json.decodeFromString<UrlJsonParams>(jsonParams)
            urlJsonParams.url
        } catch (e: Throwable) {
            null
        }
    }

    companion object {
        private const val QUERY_PARAMETER_CODE = "code"
        /**
         * The leading question mark is part of the value passed as errorQuery.
         */
        private const val QUERY_PARAMETER_ERROR = "?error"
    }
}
