/*
 * Records requests that page JavaScript reports inside a WebView. attachTo exposes this object to
 * pages under the name RequestInspection. injectScript evaluates the script stored in the
 * request_interceptor asset, and that script's recordFetch calls append a RecordedRequest to a
 * shared list. findRequest later looks a request up by URL. Every read and write of the list holds
 * its lock, because JavaScript interface calls may arrive on another thread than the one calling
 * findRequest.
 */
package ru.belnolor.web_viewer.interceptor

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import java.io.ByteArrayOutputStream
import kotlin.text.Charsets

@Suppress("unused")
class RequestInspectorJavaScriptInterface {
    /**
     * Kept in arrival order, so findLast yields the most recent recording.
     */
    private val requests = mutableListOf<RecordedRequest>()

    fun attachTo(webView: WebView) {
        webView.addJavascriptInterface(this, "RequestInspection")
    }

    private fun addRequest(recordedRequest: RecordedRequest) {
        synchronized(requests) {
            requests += recordedRequest
        }
    }

    // Latest exact match first, otherwise the latest request whose URL is part of the given one.
    fun findRequest(url: String): RecordedRequest? {
        synchronized(requests) {
            // Example: with a/x and then a recorded, the query a/x?q=1 has no exact match, and the
            // fallback returns a because it is the later substring match.
            return requests.findLast { url == it.url }
                ?: requests.findLast { url.contains(it.url) }
        }
    }

    @JavascriptInterface
    fun recordFetch(url: String, method: String, body: String) {
        addRequest(RecordedRequest(url, method, body))
    }

    companion object {
        fun injectScript(webView: WebView) {
            // The asset text runs with a javascript: prefix. The callback is null, so any result
            // is ignored.
            webView.evaluateJavascript("javascript: ${webView.context.readAssetScript()}\n", null)
        }

        private fun Context.readAssetScript(): String {
            val inputStream = assets.open("request_interceptor")
            return inputStream.use { ByteArrayOutputStream().use { outputStream ->
                val buffer = ByteArray(1024)
                var size: Int
                // run assigns the read count and then tests it, so the loop stops at end of stream
                // (-1). Only the bytes actually read are written.
                while (run { size = inputStream.read(buffer); size != -1 }) {
                    outputStream.write(buffer, 0, size)
                }
                String(outputStream.toByteArray(), Charsets.UTF_8)
            } }
        }
    }
}
