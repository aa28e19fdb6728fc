/*
 * Loads one article by id when the view model is created and again on each Reload, sending success
 * and failure to ArticleUiHandler. Back is forwarded as a command. State and commands are the
 * handler's flows, exposed under narrower types.
 */
package ru.belnolor.faq.presentation.article

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.faq.domain.interactor.FaqInteractor
import ru.belnolor.faq.ui.article.ArticleUiData
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

internal class ArticleViewModel(
    private val articleId: String,
    private val interactor: FaqInteractor,
    private val uiHandler: ArticleUiHandler
) : BaseViewModel() {

    val state: StateFlow<ArticleUiData> = uiHandler.state

    val commands: Flow<ArticleCommand> = uiHandler.commands

    init {
        loadData()
    }

    private fun loadData() {
        // Set before the launch so that a Reload from the Error state shows Loading again while
        // the request runs.
        uiHandler.showLoading()

        viewModelScope.launchWithStrategy(
            block = {
                val article = interactor.loadArticle(articleId)
                uiHandler.showArticle(article)
            },
            onError = {
                Timber.e(it)
                uiHandler.showError()
            }
        )
    }

    fun handleUiAction(action: ArticleUiAction) {
        when (action) {
            is ArticleUiAction.Back -> uiHandler.sendBack()
            is ArticleUiAction.Reload -> loadData()
        }
    }
}
