/*
 * Builds CategoriesViewModel and SearchViewModel directly over an in-test FaqInteractor with two
 * fixed categories, and an Analytics that records every event. Commands are collected on an
 * Unconfined scope, so each onAction that sends a command has put it in the list before returning.
 * State changes posted to the main thread need idle() first. The scope is cancelled after each
 * test so that collectors do not outlive it.
 */
package ru.belnolor.faq

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.faq.data.analytics.FaqEventsImpl
import ru.belnolor.faq.domain.data.Article
import ru.belnolor.faq.domain.data.Category
import ru.belnolor.faq.domain.data.CategoryArticle
import ru.belnolor.faq.domain.interactor.FaqInteractor
import ru.belnolor.faq.presentation.categories.CategoriesCommand
import ru.belnolor.faq.presentation.categories.CategoriesUiAction
import ru.belnolor.faq.presentation.categories.CategoriesUiHandler
import ru.belnolor.faq.presentation.categories.CategoriesViewModel
import ru.belnolor.faq.presentation.mapper.CategoriesMapper
import ru.belnolor.faq.presentation.search.SearchCommand
import ru.belnolor.faq.presentation.search.SearchUiAction
import ru.belnolor.faq.presentation.search.SearchUiHandler
import ru.belnolor.faq.presentation.search.SearchViewModel
import ru.belnolor.faq.ui.categories.CategoriesUiData
import ru.belnolor.faq.ui.search.SearchUiData
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor

/** The FAQ (FaqActivity): the categories list with its articles, and the search over the loaded articles. */
@RunWith(RobolectricTestRunner::class)
class FaqScreensTest {

    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val tracked = mutableListOf<AnalyticEvent>()
    /**
     * Records the isB2b argument of each load, failed ones included.
     */
    private val loadedFor = mutableListOf<Boolean>()
    private var fails = false

    /**
     * Article titles are chosen so that "fuel" matches "Fuel card" (12) in the first category and,
     * inside a word, "Refuel and get a bonus" (21) in the second.
     */
    private val categories = listOf(
        Category(1, 0, "Rent", listOf(CategoryArticle(11, "How to end the rent"), CategoryArticle(12, "Fuel card"))),
        Category(2, 1, "Payment", listOf(CategoryArticle(21, "Refuel and get a bonus"))),
    )

    private val interactor = object : FaqInteractor {
        // Neither model here loads an article, so a call would throw.
        override suspend fun loadArticle(articleId: String): Article = error("not used")
        override suspend fun loadCategories(isB2b: Boolean): List<Category> {
            loadedFor += isB2b
            // The argument is recorded before failing, so a failed attempt still counts in
            // loadedFor.
            if (fails) error("no connection")
            return categories
        }
        // Serves the same list without recording a load.
        override fun getCachedCategories(): List<Category> = categories
    }

    private val analytics = object : Analytics {
        override val name = "test"
        override fun track(event: AnalyticEvent) {
            tracked += event
        }
    }

    @After
    fun tearDown() = scope.cancel()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `the categories come with their articles, a failed load can be reloaded, and an article opens`() {
        // Set before the model is built, so the first load it starts fails.
        fails = true
        val viewModel = CategoriesViewModel(
            interactor,
            object : IsUserB2bStatusInteractor {
                // True here, so each load is asked for with isB2b = true.
                override fun isUserB2b() = true
            },
            analytics,
            FaqEventsImpl(),
            CategoriesUiHandler(CategoriesMapper()),
        )
        val commands = mutableListOf<CategoriesCommand>()
        viewModel.uiEvents.onEach { commands += it }.launchIn(scope)
        idle()
        assertEquals(CategoriesUiData.Error, viewModel.uiState.value)

        fails = false
        viewModel.onAction(CategoriesUiAction.Reload)
        idle()
        val data = viewModel.uiState.value as CategoriesUiData.Data
        // One failed first load and one reload, both for a B2B user.
        assertEquals(listOf(true, true), loadedFor)
        assertEquals(listOf("Rent", "Payment"), data.faqBlocks.map { it.category!!.title })
        assertEquals(listOf(11L, 12L), data.faqBlocks.first().articles.map { it.id })

        viewModel.onAction(CategoriesUiAction.Article(12, "Fuel card"))
        // Only the tap sent a command; loading and reloading sent none.
        assertEquals(listOf<CategoriesCommand>(CategoriesCommand.OpenArticle(12)), commands)
        // Exactly one event was tracked, carrying the tapped title.
        assertEquals("Fuel card", tracked.single().params["title"])
    }

    @Test
    fun `search looks through the articles from three letters on and opens the one tapped`() {
        val viewModel = SearchViewModel(interactor, analytics, FaqEventsImpl(), SearchUiHandler(CategoriesMapper()))
        val commands = mutableListOf<SearchCommand>()
        viewModel.commands.onEach { commands += it }.launchIn(scope)

        viewModel.onAction(SearchUiAction.SearchText("fu"))
        idle()
        // Two letters search nothing, even though "Fuel card" contains them.
        assertEquals(emptyList<Long>(), (viewModel.state.value as SearchUiData.Data).faqBlock.articles.map { it.id })

        viewModel.onAction(SearchUiAction.SearchText("FUEL"))
        idle()
        // Upper case still matches, and "Refuel" matches inside the word, across both categories.
        assertEquals(listOf(12L, 21L), (viewModel.state.value as SearchUiData.Data).faqBlock.articles.map { it.id })

        viewModel.onAction(SearchUiAction.ClearSearchedText)
        idle()
        // Clearing empties the results rather than listing all articles.
        assertEquals(emptyList<Long>(), (viewModel.state.value as SearchUiData.Data).faqBlock.articles.map { it.id })

        viewModel.onAction(SearchUiAction.Article(21, "Refuel and get a bonus"))
        // The tapped article opens by its id.
        assertEquals(listOf<SearchCommand>(SearchCommand.OpenArticle(21)), commands)
    }
}
