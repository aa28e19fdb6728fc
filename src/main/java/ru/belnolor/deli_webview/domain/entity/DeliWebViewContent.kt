package ru.belnolor.deli_webview.domain.entity

import java.io.Serializable

/**
 * What a web view shows: a page loaded from a url or an HTML document given as text.
 * Serializable, so it can travel inside start params.
 */
public sealed interface DeliWebViewContent : Serializable {

    public data class Url(val url: String) : DeliWebViewContent

    public data class Html(val html: String) : DeliWebViewContent
}
