/*
 * Drives the FAQ categories screen. Categories are loaded for the user's B2B status on creation
 * and on Reload, and each load pushes Loading, then Data or Error, through the UI handler.
 * onAction turns Back and Search into navigation commands. For an article, it first tracks an
 * analytics event with the article title and then emits the open command.
 */
package ru.belnolor.faq.presentation.categories

import androidx.lifecycle.viewModelScope
import ru.belnolor.analytics.Analytics
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.faq.domain.analytics.FaqEvents
import ru.belnolor.faq.domain.interactor.FaqInteractor
import ru.belnolor.faq.domain.data.Category
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

internal class CategoriesViewModel(
    private val faqInteractor: FaqInteractor,
    private val isUserB2bStatusInteractor: IsUserB2bStatusInteractor,
    private val analytics: Analytics,
    private val events: FaqEvents,
    private val uiHandler: CategoriesUiHandler

) : BaseViewModel() {

    val uiState = uiHandler.uiState
    val uiEvents = uiHandler.uiEvents

    /**
     * Holds the most recently loaded categories; this list itself is what gets passed to
     * showCategories.
     */
    private val categories = mutableListOf<Category>()

    init {
        loadData()
    }

    fun onAction(event: CategoriesUiAction) {
        when (event) {
            CategoriesUiAction.Back -> uiHandler.goBack()
            CategoriesUiAction.Reload -> loadData()
            CategoriesUiAction.Search -> uiHandler.openSearch()
            is CategoriesUiAction.Article -> {
                analytics.track(events.articleViewEvent(event.title))
                uiHandler.openArticle(event.id)
            }
        }
    }

    /**
     * Loading is set before the coroutine starts, so a Reload after an error shows loading at
     * once. The onError block logs the throwable and switches the state to Error.
     */
    private fun loadData() {
        uiHandler.showLoading()
        viewModelScope.launchWithStrategy(
            block = {
                loadCategories()
                uiHandler.showCategories(categories)
            },
            onError = {
                Timber.e(it)
                uiHandler.showError()
            }
        )
    }

    // The cached list is replaced only after a successful load.
    private suspend fun loadCategories() {
        // The B2B flag is read first and passed to the interactor, so which categories come back
        // depends on the user's status.
        val loaded = faqInteractor.loadCategories(isUserB2bStatusInteractor.isUserB2b())
        categories.clear()
        categories.addAll(loaded)
    }
}
