/*
 * One-shot commands the view model sends to the view: load a URL, render HTML, show a rendered
 * PDF, or forward a page-load event.
 */
package ru.belnolor.deli_webview.presentation

import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.deli_webview.domain.entity.DeliWebViewUrlEvent

sealed class DeliWebViewCommand {

    class ShowFromUrl(val urlContent: DeliWebViewContent.Url) : DeliWebViewCommand()

    class ShowHtml(val htmlContent: DeliWebViewContent.Html) : DeliWebViewCommand()

    /**
     * Carries HTML built from rendered PDF pages, not the PDF file.
     */
    class ShowPdf(val htmlContent: DeliWebViewContent.Html) : DeliWebViewCommand()

    class SendInnerUrlEvent(val event: DeliWebViewUrlEvent) : DeliWebViewCommand()
}
