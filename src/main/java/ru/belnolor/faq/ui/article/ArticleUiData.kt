/*
 * Lists the article screen's states; only Data carries content, a title plus input for the web
 * view.
 */
package ru.belnolor.faq.ui.article

import androidx.compose.runtime.Immutable
import ru.belnolor.deli_webview.ui.compose.DeliWebViewUiData

@Immutable
internal sealed interface ArticleUiData {

    data object Loading : ArticleUiData

    data object Error : ArticleUiData

    data class Data(
        val title: String,
        val webViewUiData: DeliWebViewUiData
    ) : ArticleUiData
}
