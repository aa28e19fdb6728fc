/*
 * Models what the content area shows: a loader, the content itself, or a placeholder with its UI
 * data.
 */
package ru.belnolor.deli_webview.presentation.data

internal sealed class DeliWebViewContentState {

    object Loader : DeliWebViewContentState()

    object Content : DeliWebViewContentState()

    class PlaceHolder(val uiData: DeliWebViewPlaceholderUiData) : DeliWebViewContentState()
}
