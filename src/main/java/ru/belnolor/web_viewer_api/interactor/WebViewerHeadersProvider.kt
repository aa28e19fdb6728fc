/*
 * Supplies a map of header names to values for the web viewer.
 */
package ru.belnolor.web_viewer_api.interactor

interface WebViewerHeadersProvider {

    fun getHeaders(): Map<String, String>
}
