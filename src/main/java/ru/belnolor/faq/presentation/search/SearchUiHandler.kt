/*
 * Holds the search screen state and sends out one-off navigation commands. The state sits in a
 * private MutableStateFlow that is exposed read-only. It starts as an empty FAQ block with no
 * category and a minimum search length of 3. updateSearchResults replaces that state, and back and
 * openArticle push commands into the event flow.
 */
package ru.belnolor.faq.presentation.search

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.faq.domain.data.CategoryArticle
import ru.belnolor.faq.presentation.mapper.CategoriesMapper
import ru.belnolor.faq.ui.common.faq_block.FaqBlockUiData
import ru.belnolor.faq.ui.search.SearchUiData

class SearchUiHandler(
    private val categoriesMapper: CategoriesMapper
) {

    private val mutableState = MutableStateFlow<SearchUiData>(
        SearchUiData.Data(
            faqBlock = FaqBlockUiData(null, emptyList()),
            minLengthOfSearchText = 3
        )
    )
    private val mutableEvents: MutableSharedFlow<SearchCommand> = createEventSharedFlow<SearchCommand>()

    val state: StateFlow<SearchUiData> = mutableState.asStateFlow()

    val events: SharedFlow<SearchCommand> = mutableEvents

    fun back() {
        // tryEmit never suspends; its boolean result is discarded, so how a dropped command
        // behaves depends on createEventSharedFlow's buffer.
        mutableEvents.tryEmit(SearchCommand.Back)
    }

    fun openArticle(articleId: Long) {
        mutableEvents.tryEmit(SearchCommand.OpenArticle(articleId))
    }

    fun updateSearchResults(
        articles: List<CategoryArticle>,
        minLengthOfSearchText: Int,
    ) = mutableState.update {
        // The previous state is not read, so each call fully replaces it. With no category, the
        // block holds only the mapped articles in their original order.
        SearchUiData.Data(
            FaqBlockUiData(null, articles.map { article ->
                categoriesMapper.mapArticle(
                    article
                )
            }),
            minLengthOfSearchText
        )
    }
}
