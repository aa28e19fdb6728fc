/*
 * Immutable state of the web view model: what was requested, what is pending and shown, the PDF
 * renderer in use, and the content state.
 */
package ru.belnolor.deli_webview.presentation

import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.deli_webview.presentation.data.DeliWebViewContentState
import ru.belnolor.deli_webview.presentation.pdfrenderer.PdfRendererCore

internal data class DeliWebViewPayload(
    val pdfRendererCore: PdfRendererCore? = null,
    val startContent: DeliWebViewContent?,
    val pendingContent: DeliWebViewContent?,
    val currentContent: DeliWebViewContent?,
    val allowNestedLinks: Boolean,
    val contentState: DeliWebViewContentState
)
