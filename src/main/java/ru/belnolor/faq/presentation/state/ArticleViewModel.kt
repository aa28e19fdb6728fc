/*
 * Loads one FAQ article for the screen described by articleStartParam and exposes it through a
 * state LiveData and a one-shot command LiveData. onInit starts the load: it sets loading, fetches
 * and maps the article on the IO dispatcher, then writes the result back into state. The error
 * block turns the failure into a ShowError command whose callback either retries by calling onInit
 * again or emits Exit.
 */
package ru.belnolor.faq.presentation.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.mutableLiveDataOf
import ru.belnolor.core.viewmodel.extensions.singleLiveEvent
import ru.belnolor.faq.domain.interactor.FaqInteractor
import ru.belnolor.faq.presentation.command.ArticleViewCommand
import ru.belnolor.faq.presentation.data.ArticleUi
import ru.belnolor.faq.presentation.mapper.ArticleToUiMapper
import ru.belnolor.faq.presentation.router.param.ArticleStartParam
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

class ArticleViewModel(
    private val errorMapper: ErrorUiMapper,
    private val faqInteractor: FaqInteractor,
    private val isUserB2bStatusInteractor: IsUserB2bStatusInteractor,
    private val articleUiMapper: ArticleToUiMapper,
    private val articleStartParam: ArticleStartParam,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * The initial state is built at construction: the title comes from the start params and isB2b
     * is read once and never refreshed.
     */
    val stateLiveData: MutableLiveData<ArticleViewState> = mutableLiveDataOf(
        ArticleViewState(
            title = articleStartParam.title,
            isB2b = isUserB2bStatusInteractor.isB2b(),
            loading = false,
            articleUi = ArticleUi("", "")
        )
    )

    val eventLiveData = singleLiveEvent<ArticleViewCommand>()

    override fun onInit() {
        super.onInit()

        viewModelScope.launchWithStrategy(
            {
                // Every state write copies the current value, so fields set elsewhere, such as
                // title and isB2b, are kept.
                stateLiveData.value = stateLiveData.value?.copy(loading = true)

                val articleUi = withContext(dispatchersProvider.io) {
                    // A null article from the interactor skips the mapper and leaves the previous
                    // articleUi in state.
                    faqInteractor.getArticle(articleStartParam.articleId)?.let(articleUiMapper::map)
                }

                if (articleUi != null) {
                    stateLiveData.value = stateLiveData.value?.copy(articleUi = articleUi)
                }
            },
            {
                eventLiveData.value = ArticleViewCommand.ShowError(errorMapper.toUiError(it)) { action ->
                    when (action) {
                        "retry" -> onInit()
                        else -> eventLiveData.value = ArticleViewCommand.Exit
                    }
                }
            },
            {
                stateLiveData.value = stateLiveData.value?.copy(loading = false)
            }
        )
    }
}
