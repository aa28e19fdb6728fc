/*
 * Drives a FAQ search screen. Actions arrive through onAction, text edits go into the searchText
 * state flow, and a coroutine started in init filters the in-memory article list by title and
 * hands the results to uiHandler. The article list is filled from cached categories only when
 * commands collection starts, so any search made before then sees an empty list.
 */
package ru.belnolor.faq.presentation.search

import androidx.lifecycle.viewModelScope
import ru.belnolor.analytics.Analytics
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.faq.domain.analytics.FaqEvents
import ru.belnolor.faq.domain.data.CategoryArticle
import ru.belnolor.faq.domain.interactor.FaqInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

class SearchViewModel(
    private val faqInteractor: FaqInteractor,
    private val analytics: Analytics,
    private val events: FaqEvents,
    private val uiHandler: SearchUiHandler,
) : BaseViewModel() {

    val state = uiHandler.state

    // Articles are reloaded each time the commands flow starts being collected
    val commands = uiHandler.events
        .onStart { loadArticles() }

    private val searchText = MutableStateFlow("")
    /**
     * Flattened articles from all cached categories, replaced in full on each load and read by
     * filterArticles.
     */
    private val articles = mutableListOf<CategoryArticle>()

    init {
        subscribeToSearch()
    }

    fun onAction(action: SearchUiAction) {
        when (action) {
            is SearchUiAction.Article -> {
                analytics.track(events.articleViewEvent(action.title))
                uiHandler.openArticle(action.id)
            }

            is SearchUiAction.SearchText -> {
                updateSearchText(action.text)
            }

            is SearchUiAction.ClearSearchedText -> {
                updateSearchText("")
            }

            is SearchUiAction.Back -> {
                uiHandler.back()
            }
        }
    }

    /**
     * Texts of one or two characters are dropped, so the previous results stay shown; the state
     * flow also skips a value equal to the last one.
     */
    private suspend fun collectSearchText() {
        // Search only from 3 characters; an empty text clears the results
        searchText
            .filter { it.length >= 3 || it.isEmpty() }
            .map { text -> if (text.isNotEmpty()) filterArticles(text) else emptyList() }
            .collect { searchResults -> uiHandler.updateSearchResults(searchResults, 3) }
    }

    private fun loadArticles() {
        articles.clear()
        articles.addAll(faqInteractor.getCachedCategories().orEmpty().flatMap { it.articles })
        // With no cached articles there is nothing to search, so the screen closes at once.
        if (articles.isEmpty()) {
            uiHandler.back()
        }
    }

    private fun filterArticles(text: String): List<CategoryArticle> {
        // Case-insensitive substring match on the title, so "pay" matches "Payment methods".
        return articles.filter { it.title.contains(text, true) }
    }

    private fun updateSearchText(text: String) {
        searchText.value = text
    }

    private fun subscribeToSearch() {
        launchWithStrategy(viewModelScope, {
            collectSearchText()
        }, {
            Timber.d(it)
        })
    }

    companion object
}
