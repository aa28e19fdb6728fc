/*
 * Holds the categories screen state and its one-shot navigation commands, which the view model
 * drives. The state lives in a StateFlow that starts at Loading and is replaced as a whole by
 * Loading, Error or mapped Data. Commands travel on a separate SharedFlow through tryEmit, so
 * emitting does not suspend the caller. Outside code sees only read-only views through uiState and
 * uiEvents.
 */
package ru.belnolor.faq.presentation.categories

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.faq.domain.data.Category
import ru.belnolor.faq.presentation.mapper.CategoriesMapper
import ru.belnolor.faq.ui.categories.CategoriesUiData

internal class CategoriesUiHandler(
    private val mapper: CategoriesMapper
) {

    private val state = MutableStateFlow<CategoriesUiData>(CategoriesUiData.Loading)
    private val events: MutableSharedFlow<CategoriesCommand> = createEventSharedFlow()

    val uiState = state.asStateFlow()
    val uiEvents = events.asSharedFlow()

    fun showError() {
        state.update { CategoriesUiData.Error }
    }

    fun showLoading() {
        state.update { CategoriesUiData.Loading }
    }

    fun goBack() {
        events.tryEmit(CategoriesCommand.Back)
    }

    fun openArticle(articleId: Long) {
        events.tryEmit(CategoriesCommand.OpenArticle(articleId))
    }

    fun openSearch() {
        events.tryEmit(CategoriesCommand.OpenSearch)
    }

    fun showCategories(categories: List<Category>) {
        // The full list passed in is mapped again on every call, so Data holds only what this call
        // received.
        state.update { CategoriesUiData.Data(mapper.mapCategories(categories)) }
    }
}
