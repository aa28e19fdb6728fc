/*
 * Turns actions from the categories, search and article screens into moves on a NavHostController:
 * opening an article or search pushes a path, and back pops it. When back has nothing to return
 * to, it calls the onCloseFlow callback supplied by the owner instead of popping.
 */
package ru.belnolor.faq.navigation

import androidx.navigation.NavHostController
import ru.belnolor.deli_compose.navigation.NavigationHandler
import ru.belnolor.faq.presentation.article.ArticleScreenAction
import ru.belnolor.faq.presentation.categories.CategoriesScreenAction
import ru.belnolor.faq.presentation.search.SearchScreenAction

internal class FaqNavigationHandler(
    val navController: NavHostController,
    private val onCloseFlow: () -> Unit
) : NavigationHandler<FaqNavPath>() {

    /**
     * Created once per handler, so every read of pathProvider returns the same instance.
     */
    private val navPathProvider = FaqNavPathProvider()

    override val pathProvider
        get() = navPathProvider

    fun handleCategoriesAction(action: CategoriesScreenAction) {
        when (action) {
            is CategoriesScreenAction.Article -> openArticle(action.articleId)
            is CategoriesScreenAction.Back -> navigateBack()
            is CategoriesScreenAction.Search -> openSearch()
        }
    }

    fun handleSearchAction(action: SearchScreenAction) {
        when (action) {
            is SearchScreenAction.Back -> navigateBack()
            is SearchScreenAction.OpenArticle -> openArticle(action.articleId)
        }
    }

    fun handleArticleAction(action: ArticleScreenAction) {
        when (action) {
            ArticleScreenAction.Back -> navigateBack()
        }
    }

    /**
     * Lets callers push any FAQ path directly; unlike the action handlers, it never closes the
     * flow.
     */
    fun navigate(path: FaqNavPath) {
        navController.navigate(path)
    }

    private fun onClose() {
        onCloseFlow()
    }

    // Closes the whole flow when there is nothing to go back to inside it.
    private fun navigateBack() {
        // previousBackStackEntry is null when the current screen is the root of this controller's
        // stack, so popping would leave no FAQ screen to show.
        if (navController.previousBackStackEntry == null) {
            onClose()
        } else {
            navController.popBackStack()
        }
    }

    private fun openArticle(id: String) {
        // Pushes a new entry on every call, so back returns to whichever screen opened the
        // article.
        navController.navigate(FaqNavPath.Article(id))
    }

    private fun openSearch() {
        navController.navigate(FaqNavPath.Search)
    }
}
