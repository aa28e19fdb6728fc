/*
 * Receives page start and finish, load error, close request and external url callbacks from the
 * client.
 */
package ru.belnolor.deli_webview.ui.client

import android.net.Uri

interface DeliWebViewClientListener {
    fun onPageStarted(url: String)
    fun onPageFinished(url: String)

    fun onLoadError(url: String)

    fun onCloseRequested()

    fun onExternalUrl(url: Uri)
}
