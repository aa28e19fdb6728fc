/*
 * Supplies the composable content for the categories, search and article destinations. Each lambda
 * looks up the navigation handler from FaqNavGraph during composition and passes a bound handler
 * method to its screen, routing that screen's actions back to the handler. The object keeps these
 * lambdas as single shared values.
 */
package ru.belnolor.faq.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.belnolor.faq.ui.article.ArticleScreen
import ru.belnolor.faq.ui.categories.CategoriesScreen
import ru.belnolor.faq.ui.search.SearchScreen

internal object ComposableSingletons {
    /**
     * The handler is read from FaqNavGraph on every composition, so it must be set before any
     * destination is shown (requireNavigationHandler fails otherwise).
     */
    val categoriesDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        val handler = FaqNavGraph.requireNavigationHandler()
        CategoriesScreen(handler::handleCategoriesAction)
    }

    val searchDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        val handler = FaqNavGraph.requireNavigationHandler()
        SearchScreen(handler::handleSearchAction)
    }

    /**
     * Only this destination reads its back-stack entry, decoding it into the typed
     * FaqNavPath.Article route that is passed whole to ArticleScreen.
     */
    val articleDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        val article = entry.toRoute<FaqNavPath.Article>()
        val handler = FaqNavGraph.requireNavigationHandler()
        ArticleScreen(article, handler::handleArticleAction)
    }

}
