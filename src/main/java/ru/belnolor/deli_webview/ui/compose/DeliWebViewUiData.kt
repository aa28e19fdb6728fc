package ru.belnolor.deli_webview.ui.compose

import androidx.compose.runtime.Immutable
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent

/**
 * What DeliWebViewCompose shows: the page or HTML it loads.
 */
@Immutable
data class DeliWebViewUiData(
    val content: DeliWebViewContent,
)
