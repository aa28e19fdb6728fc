/*
 * Holds the pending and current web view content together with the state the content area should
 * display.
 */
package ru.belnolor.deli_webview.presentation

import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.deli_webview.presentation.data.DeliWebViewContentState

internal data class DeliWebViewState(
    val pendingContent: DeliWebViewContent?,
    val currentContent: DeliWebViewContent?,
    val contentState: DeliWebViewContentState,
)
