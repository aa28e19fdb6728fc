/*
 * Holds the article screen state as a StateFlow that starts in Loading and is switched to Error or
 * Data. One-shot commands go through a separate shared flow. The view model calls the show methods
 * from its load path and exposes both flows read-only.
 */
package ru.belnolor.faq.presentation.article

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.deli_webview.ui.compose.DeliWebViewUiData
import ru.belnolor.faq.domain.data.Article
import ru.belnolor.faq.ui.article.ArticleUiData

internal class ArticleUiHandler {

    private val stateFlow = MutableStateFlow<ArticleUiData>(ArticleUiData.Loading)
    private val commandChannel = createEventSharedFlow<ArticleCommand>()

    val state = stateFlow.asStateFlow()
    val commands = commandChannel.asSharedFlow()

    fun showLoading() {
        stateFlow.update { ArticleUiData.Loading }
    }

    fun showError() {
        stateFlow.update { ArticleUiData.Error }
    }

    fun showArticle(article: Article) {
        stateFlow.update {
            ArticleUiData.Data(
                title = article.title,
                webViewUiData = DeliWebViewUiData(DeliWebViewContent.Html(article.body))
            )
        }
    }

    fun sendBack() {
        commandChannel.tryEmit(ArticleCommand.Back)
    }
}
