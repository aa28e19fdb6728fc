/*
 * Builds the navigation graph for searching a car by photo. Host creates a NavHost on the
 * handler's controller, starting at the given path with fade transitions. It stores the handler in
 * the object's shared field and then registers the root and problems destinations. Each
 * destination decodes its typed screen data from the back-stack entry and passes screen actions to
 * the handler.
 */
package ru.belnolor.search_car.navigation.photo

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.toRoute
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import ru.belnolor.search_car.navigation.photo.data.SearchCarProblemsScreenData
import ru.belnolor.search_car.navigation.photo.data.SearchCarRootScreenData
import ru.belnolor.search_car.navigation.utils.SearchCarProblemsScreenDataNavType
import ru.belnolor.search_car.navigation.utils.SearchCarRootScreenDataNavType
import ru.belnolor.search_car.ui.photo.problems.SearchCarPhotoProblemsScreen
import ru.belnolor.search_car.ui.photo.root.SearchCarPhotoRootScreen

/**
 * Навигационный граф поиска автомобиля по фото.
 */
internal object SearchCarByPhotoNavGraph {
    /**
     * Shared across the singleton and replaced on each Host call; every registration and action
     * binding reads it through requireHandler.
     */
    private var navigationHandler: SearchCarByPhotoNavigationHandler? = null

    @Composable
    fun Host(handler: SearchCarByPhotoNavigationHandler, path: SearchCarByPhotoNavPath) {
        NavHost(
            navController = handler.navController,
            startDestination = path,
            enterTransition = { fadeIn(tween()) },
            exitTransition = { fadeOut(tween()) },
        ) {
            // The handler must be assigned before root() and problems() run, because their
            // registration calls requireHandler and would otherwise throw.
            navigationHandler = handler
            root()
            problems()
        }
    }

    private fun NavGraphBuilder.problems() {
        // The type map links the KType of screenData to a custom NavType so that toRoute can
        // restore this non-primitive argument.
        composableNavPath<SearchCarByPhotoNavPath.ProblemsScreen>(
            typeMap = mapOf(typeOf<SearchCarProblemsScreenData>() to SearchCarProblemsScreenDataNavType()),
        ) { entry ->
            SearchCarPhotoProblemsScreen(
                data = entry.toRoute<SearchCarByPhotoNavPath.ProblemsScreen>().screenData,
                onAction = requireHandler()::handleProblemsAction,
            )
        }
    }

    /**
     * Throws IllegalStateException with the given message when Host has not yet set the handler.
     */
    private fun requireHandler(): SearchCarByPhotoNavigationHandler {
        return checkNotNull(navigationHandler) {
            "Необходимо инициализировать navigationHandler"
        }
    }

    /**
     * Mirrors problems(), but uses the root path type, its own data NavType and handleRootAction.
     */
    private fun NavGraphBuilder.root() {
        composableNavPath<SearchCarByPhotoNavPath.Root>(
            typeMap = mapOf(typeOf<SearchCarRootScreenData>() to SearchCarRootScreenDataNavType()),
        ) { entry ->
            SearchCarPhotoRootScreen(
                data = entry.toRoute<SearchCarByPhotoNavPath.Root>().screenData,
                onAction = requireHandler()::handleRootAction,
            )
        }
    }

    /**
     * Регистрирует экран [T] через обработчик навигации этого графа.
     */
    private inline fun <reified T : SearchCarByPhotoNavPath> NavGraphBuilder.composableNavPath(
        typeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = emptyMap(),
        noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) {
        // Registration runs with the handler as receiver, so the handler's own composableNavPath
        // performs the actual destination setup.
        with(requireHandler()) {
            composableNavPath<T>(typeMap, content)
        }
    }
}
