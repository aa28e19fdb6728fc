package ru.belnolor.web_viewer.interceptor

/**
 * A request the page's script reported through the JavaScript bridge, with the method and body
 * the web view itself does not hand over.
 */
data class RecordedRequest(
    val url: String,
    val method: String,
    val body: String,
)
