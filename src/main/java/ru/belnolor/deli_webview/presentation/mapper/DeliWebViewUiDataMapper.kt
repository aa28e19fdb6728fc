/*
 * Builds placeholder UI data and PDF viewer HTML from the string and drawable resources of the
 * given Android context. The two placeholder builders differ only in their fixed id and the
 * resources they pick: one is for a page that failed to load, the other for a failed content
 * request. The PDF builder formats one page fragment per cached image path and inserts the joined
 * fragments into an outer HTML template resource.
 */
package ru.belnolor.deli_webview.presentation.mapper

import android.content.Context
import ru.belnolor.deli_webview.R
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.deli_webview.presentation.data.DeliWebViewPlaceholderUiData

internal class DeliWebViewUiDataMapper(private val context: Context) {

    fun createMissedUiData() = DeliWebViewPlaceholderUiData(
        id = "id_missed",
        title = context.getString(R.string.deli_webview_error_failed),
        message = context.getString(R.string.deli_webview_error_failed_loading_page),
        action = context.getString(R.string.deli_webview_retry_action),
        actionIcon = ru.belnolor.deli_ui_kit.R.drawable.deli_icon_outreach_reload_small_16,
    )

    fun createRequestUiData() = DeliWebViewPlaceholderUiData(
        id = "id_request",
        title = context.getString(R.string.deli_webview_loading_error),
        message = context.getString(R.string.deli_webview_failed_loading_content),
        action = context.getString(R.string.deli_webview_request_retry_action),
        actionIcon = R.drawable.deli_webview_request_error_icon,
    )

    /**
     * Each path fills the page template's format argument, in list order; an empty list puts an
     * empty string into the outer template.
     */
    fun createPdfHtmlContent(pdfCachePaths: List<String>): DeliWebViewContent.Html {
        return DeliWebViewContent.Html(
            html = context.getString(
                R.string.deli_pdf_render_asset_html,
                StringBuffer().apply {
                    pdfCachePaths.forEach {
                        append(
                            context.getString(
                                R.string.deli_pdf_render_page_html,
                                it
                            )
                        )
                    }
                }
            )
        )
    }
}
