/*
 * Page-load events that carry a URL: started, finished or error. Only Finished exposes its url
 * publicly.
 */
package ru.belnolor.deli_webview.domain.entity

public sealed class DeliWebViewUrlEvent(private val url: String) {

    public data class Started(private val url: String) : DeliWebViewUrlEvent(url)

    public data class Finished(val url: String) : DeliWebViewUrlEvent(url)

    public data class Error(private val url: String) : DeliWebViewUrlEvent(url)
}
