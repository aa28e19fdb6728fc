/*
 * Loads the FAQ categories once, keeps them in memory, and runs a title search over their
 * articles. doOnInit starts two coroutines. One collects the query flow and replaces the list with
 * filtered results. The other loads the categories off the main thread and then replays the saved
 * query through setQuery. The query lives in two places: queryFlow drives the filtering, and
 * queryPayload is written to savedStateHandle on destroy and read back at construction. buildItems
 * rebuilds the unfiltered list from the shared categories and expandedIds.
 */
package ru.belnolor.faq.presentation.state

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.liveCommand
import ru.belnolor.core.viewmodel.extensions.modify
import ru.belnolor.core.viewmodel.extensions.payload
import ru.belnolor.core.viewmodel.extensions.state
import ru.belnolor.faq.domain.analytics.FaqEvents
import ru.belnolor.faq.domain.data.Category
import ru.belnolor.faq.domain.interactor.FaqInteractor
import ru.belnolor.faq.presentation.command.CategoriesCommand
import ru.belnolor.faq.presentation.data.ArticleUiData
import ru.belnolor.faq.presentation.data.MoreUiData
import ru.belnolor.faq.presentation.mapper.CategoriesToUiDataMapper
import ru.belnolor.faq.presentation.router.FaqPath
import ru.belnolor.faq.presentation.router.param.ArticleStartParam
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launch
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

class CategoriesViewModel(
    override val savedStateHandle: SavedStateHandle,
    private val errorMapper: ErrorUiMapper,
    private val coordinator: Coordinator,
    private val faqInteractor: FaqInteractor,
    private val isUserB2bStatusInteractor: IsUserB2bStatusInteractor,
    private val categoriesToUiDataMapper: CategoriesToUiDataMapper,
    private val analytics: Analytics,
    private val faqEvents: FaqEvents,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * Holds the full, unfiltered list from the last successful load. Both buildItems and
     * filterCategories read it, so while it is still empty they produce an empty list.
     */
    private val categories = ArrayList<Category>()
    /**
     * Holds the ids of categories whose more item was expanded. Ids are only ever appended, and
     * buildItems passes them to the mapper on every rebuild.
     */
    private val expandedIds = ArrayList<Long>()

    /**
     * Starts empty, and the three-character filter in doOnInit drops that value, so no search runs
     * until a real query is set.
     */
    private val queryFlow = MutableStateFlow("")
    /**
     * Restores the query saved by doOnDestroy, or uses an empty string when nothing was saved.
     */
    private val queryPayload = payload(CategoriesViewPayload(savedStateHandle.get(KEY_QUERY) ?: ""))

    /**
     * Search mode starts on when the restored query is non-blank. Loading starts true until the
     * load coroutine's finally block clears it.
     */
    val viewState = state(
        CategoriesViewState(
            isB2bMode = isUserB2bStatusInteractor(),
            loading = true,
            isSearchMode = queryPayload.requireValue().query.isNotBlank(),
            showNothingSearchView = false,
            categoriesUiData = emptyList()
        )
    )

    val commands = liveCommand<CategoriesCommand>()

    override fun doOnInit() {
        super.doOnInit()

        // Collects the search stream. Queries shorter than three characters are dropped: "ab" is
        // ignored, while "abc" passes. debounce(300) keeps only the last value after a 300 ms
        // pause. Because a StateFlow skips a value equal to its current one, setting the same
        // query again does not run the filter again.
        viewModelScope.launch(
            block = {
                queryFlow
                    .filter { it.length >= 3 }
                    .debounce(300)
                    .map { query -> filterCategories(query) }
                    .collect { categoriesUiData ->
                        viewState.modify {
                            copy(
                                showNothingSearchView = categoriesUiData.isEmpty(),
                                categoriesUiData = categoriesUiData
                            )
                        }
                        // Sent after every filtered result, so the list jumps back to the top.
                        commands.value = CategoriesCommand.ScrollToStart
                    }
            },
            catch = { Timber.e(it) }
        )

        // After the categories are stored, the current query is passed through setQuery. A
        // restored query is then filtered against the loaded data.
        viewModelScope.launch(
            block = {
                viewState.modify { copy(loading = true) }
                val categories = withContext(dispatchersProvider.io()) {
                    faqInteractor.getCategories(isUserB2bStatusInteractor())
                }
                this@CategoriesViewModel.categories.clear()
                this@CategoriesViewModel.categories.addAll(categories)
                viewState.modify { copy(categoriesUiData = categoriesToUiDataMapper.toUiData(categories)) }
                setQuery(queryPayload.requireValue().query)
            },
            catch = {
                commands.value = CategoriesCommand.ShowError(
                    message = errorMapper.getMessage(it),
                    onErrorActionClicked = { action ->
                        when (action) {
                            // Retry runs all of doOnInit again. Any other action exits the screen.
                            ACTION_RETRY -> doOnInit()
                            else -> commands.value = CategoriesCommand.Exit
                        }
                    }
                )
            },
            finally = {
                viewState.modify { copy(loading = false) }
            }
        )
    }

    override fun doOnDestroy() {
        super.doOnDestroy()
        // Saves the current query so that the payload at construction can restore it.
        savedStateHandle[KEY_QUERY] = queryPayload.requireValue().query
    }

    fun openArticle(articleUiData: ArticleUiData) {
        analytics.post(faqEvents.onOpenArticle(articleUiData.id.toString()))
        // The category id is passed as a string, and the boolean flag is passed through to the
        // route as it is.
        coordinator.route(FaqPath.Article(ArticleStartParam("${articleUiData.categoryId}", articleUiData.articleId), true))
    }

    fun onBackPressed() {
        val viewState = viewState.value

        // In search mode, back clears the query instead of leaving the screen.
        if (viewState != null && viewState.isSearchMode) {
            clearQuery()
        } else {
            coordinator.route(FaqPath.Finish)
        }
    }

    fun clearQuery() {
        // Leaving search mode restores the full list and hides the empty-result view; the stored
        // query is reset to empty as well.
        queryFlow.value = ""
        queryPayload.modify { copy(query = "") }
        viewState.modify {
            copy(
                isSearchMode = false,
                showNothingSearchView = false,
                categoriesUiData = buildItems()
            )
        }
        commands.value = CategoriesCommand.HideKeyboard
    }

    fun expandMore(moreUiData: MoreUiData) {
        expandedIds.add(moreUiData.categoryId)
        viewState.modify { copy(categoriesUiData = buildItems()) }
    }

    fun showEmpty() {
        // Sets only the search-mode flag; the list and the query are left unchanged.
        viewState.modify { copy(isSearchMode = true) }
    }

    fun setQuery(newQuery: String) {
        // An empty query restores the full list at once, because the three-character filter would
        // never let it reach the collector.
        if (newQuery.isEmpty()) {
            viewState.modify {
                copy(
                    showNothingSearchView = false,
                    categoriesUiData = buildItems()
                )
            }

            // Reads the payload before it is updated below, so the scroll happens only when a
            // non-blank query is being cleared.
            if (queryPayload.requireValue().query.isNotBlank()) {
                commands.value = CategoriesCommand.ScrollToStart
            }
        }

        val lastQuery = queryFlow.value
        // This assignment feeds the collector in doOnInit, and the payload is updated so that
        // doOnDestroy saves the new query.
        queryFlow.value = newQuery
        queryPayload.modify {
            copy(
                query = newQuery
            )
        }
    }

    /**
     * Passes null where filterCategories passes the query, and passes the expanded ids so expanded
     * categories stay open.
     */
    private fun buildItems() = categoriesToUiDataMapper.mapToUiData(categories, null, expandedIds)

    private fun filterCategories(query: String): List<UiData> {
        // Keeps the articles whose title contains the query, ignoring case, then drops categories
        // that have no matches left. With the query "pay", a category holding "Payment methods"
        // keeps only that article, and a category with no match disappears.
        val filteredCategories = categories
            .map { category ->
                val apporidatelyFilteredArticles = category.articles
                    .filter { article -> article.title.contains(query, ignoreCase = true) }
                category.copy(articles = apporidatelyFilteredArticles)
            }
            .filter { category -> category.articles.isNotEmpty() }

        return categoriesToUiDataMapper.toUiData(filteredCategories, query)
    }

    companion object {
        private const val KEY_QUERY = "user_query"

        /**
         * Compared with the action string that the error callback receives.
         */
        private const val ACTION_RETRY = "retry"
    }
}
