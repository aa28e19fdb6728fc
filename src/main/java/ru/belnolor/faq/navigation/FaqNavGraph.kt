/*
 * Hosts the FAQ navigation graph in Compose: invoke stores the given handler in a shared field,
 * then builds a NavHost that starts at the given path, fades between screens and registers the
 * categories, search and article destinations. Each destination is registered through
 * requireNavigationHandler, so a handler must be stored before the graph is built. On dispose the
 * field is cleared only if it still holds this host's handler, so a handler stored by another host
 * stays.
 */
package ru.belnolor.faq.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import kotlin.reflect.KType

/**
 * Holds the handler passed to the last invoke call while it stays in composition; the graph
 * builders read it instead of taking it as a parameter.
 */
internal object FaqNavGraph {
    /**
     * Shared by every invoke call; it is null before the first store and after the host that
     * stored it is disposed.
     */
    private var navigationHandler: FaqNavigationHandler? = null
    /**
     * Fails with IllegalStateException through error when no handler is stored.
     */
    fun requireNavigationHandler(): FaqNavigationHandler =
        navigationHandler ?: error("Необходимо инициализировать navigationHandler")

    @Composable
    operator fun invoke(path: FaqNavPath, handler: FaqNavigationHandler) {
        val navController = handler.navController
        // Stored again on each resume, so a screen back on top of a closed one routes through its
        // own controller.
        LifecycleResumeEffect(handler) {
            navigationHandler = handler
            // Nothing is cleared on pause, so the last resumed handler stays until another one
            // resumes or this host is disposed.
            onPauseOrDispose { }
        }
        DisposableEffect(handler) {
            onDispose {
                // Identity check: if another host has stored its own handler since then, disposing
                // this one leaves it in place.
                if (navigationHandler === handler) navigationHandler = null
            }
        }
        NavHost(
            navController = navController,
            startDestination = path,
            enterTransition = { enterTransition() },
            exitTransition = { exitTransition() },
        ) {
            buildGraph(handler)
        }
    }

    private fun NavGraphBuilder.buildGraph(handler: FaqNavigationHandler) {
        // Set here because composableNavPath reads the handler while destinations are added, and
        // the resume effect has not yet run on first composition.
        FaqNavGraph.navigationHandler = handler
        addCategories()
        addSearch()
        addArticle()
    }

    /**
     * Fades from fully transparent with the default tween; exitTransition mirrors it down to zero.
     */
    private fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition =
        fadeIn(
            initialAlpha = 0f,
            animationSpec = tween(),
        )

    private fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition =
        fadeOut(
            targetAlpha = 0f,
            animationSpec = tween(),
        )

    // Registers the destination for T through the handler set in buildGraph
    private inline fun <reified T : FaqNavPath> NavGraphBuilder.composableNavPath(
        typeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = emptyMap(),
        noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
    ) {
        with(requireNavigationHandler()) {
            composableNavPath<T>(typeMap = typeMap, content = content)
        }
    }

    private fun NavGraphBuilder.addCategories() {
        composableNavPath<FaqNavPath.Categories>(
            content = ComposableSingletons.categoriesDestination,
        )
    }

    private fun NavGraphBuilder.addSearch() {
        composableNavPath<FaqNavPath.Search>(
            content = ComposableSingletons.searchDestination,
        )
    }

    /**
     * The default empty typeMap is enough because the id argument is a String, which navigation
     * supports without a custom NavType.
     */
    private fun NavGraphBuilder.addArticle() {
        composableNavPath<FaqNavPath.Article>(
            content = ComposableSingletons.articleDestination,
        )
    }
}
