/*
 * Hosts the account-restore flow in Compose Navigation with two destinations: the document-number
 * step and the confirmation step. Calling invoke builds a NavHost whose builder first stores the
 * handler in the object's shared field and then registers both destinations, which read that
 * field. Each destination, when composed, checks that its route class name is registered in the
 * handler's path provider. It then saves that path into the entry's saved state and renders its
 * screen wired to handler callbacks. The confirmation route carries ConfirmationScreenData, which
 * is decoded through a custom NavType.
 */
package ru.belnolor.registration.navigation.account_restore

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import ru.belnolor.deli_compose.navigation.NavBackStackEntryData
import ru.belnolor.registration.ui.account_restore.confirmation.RestoreAccountConfirmationScreen
import ru.belnolor.registration.ui.account_restore.document.RestoreAccountDocumentScreen

internal object RestoreAccountNavGraph {
    /**
     * Set only by buildNavGraph and read by both destination builders and screen lambdas, so it
     * holds the handler from the most recent NavHost build.
     */
    private var navigationHandler: RestoreAccountNavigationHandler? = null

    private fun addConfirmationDestination(builder: NavGraphBuilder) {
        // Links the screenData property type to its custom NavType so the Confirmation route's
        // non-primitive argument can be passed and read back by toRoute.
        val typeMap = mapOf(
            typeOf<ConfirmationScreenData>() to ConfirmationScreenDataNavType()
        )
        val navGraphBuilder: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            RestoreAccountConfirmationScreen(
                data = it.toRoute<RestoreAccountNavPath.Confirmation>().screenData,
                onAction = requireNavigationHandler()::onConfirmationAction,
            )
        }
        // Resolved once while the graph is built, so buildNavGraph must have set the field before
        // this runs.
        val navigationHandler = requireNavigationHandler()
        builder.composable<RestoreAccountNavPath.Confirmation>(
            typeMap = typeMap,
        ) { entry ->
            val name = RestoreAccountNavPath.Confirmation::class.java.name
            // Путь должен быть зарегистрирован в провайдере навигации
            val navPath = if (navigationHandler.pathProvider.pathFactories[name] != null) {
                NavBackStackEntryData("navPath", name)
            } else {
                null
            }
            // Throws IllegalStateException when the class name has no entry in pathFactories; for
            // example, if only DocumentNumber were registered, opening Confirmation would crash
            // here.
            checkNotNull(navPath) { "Не определен NavigationPath $name в Map." }
            // Writes the "navPath" key with the route class name into this entry's saved state
            // before the screen composes.
            navigationHandler.saveNavPathData(entry.savedStateHandle, navPath)
            // Runs the screen lambda with the destination's AnimatedContentScope as receiver.
            navGraphBuilder(this, entry)
        }
    }

    private fun addDocumentNumberDestination(builder: NavGraphBuilder) {
        val navGraphBuilder: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            RestoreAccountDocumentScreen(onAction = requireNavigationHandler()::onDocumentAction)
        }
        // DocumentNumber has no arguments, so no custom types are required.
        val typeMap: Map<KType, NavType<*>> = emptyMap()
        val navigationHandler = requireNavigationHandler()
        builder.composable<RestoreAccountNavPath.DocumentNumber>(
            typeMap = typeMap,
        ) { entry ->
            val name = RestoreAccountNavPath.DocumentNumber::class.java.name
            // Путь должен быть зарегистрирован в провайдере навигации
            val navPath = if (navigationHandler.pathProvider.pathFactories[name] != null) {
                NavBackStackEntryData("navPath", name)
            } else {
                null
            }
            checkNotNull(navPath) { "Не определен NavigationPath $name в Map." }
            navigationHandler.saveNavPathData(entry.savedStateHandle, navPath)
            navGraphBuilder(this, entry)
        }
    }

    /**
     * Every destination fades in with a default tween, because NavHost applies this transition to
     * all of them.
     */
    private fun enterTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return fadeIn(tween())
    }

    private fun exitTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return fadeOut(tween())
    }

    private fun buildNavGraph(navigationHandler: RestoreAccountNavigationHandler, builder: NavGraphBuilder) {
        // Must precede the add calls, because each one calls requireNavigationHandler immediately.
        this.navigationHandler = navigationHandler
        addDocumentNumberDestination(builder)
        addConfirmationDestination(builder)
    }

    /**
     * Fails with a message if buildNavGraph has not yet stored a handler.
     */
    private fun requireNavigationHandler(): RestoreAccountNavigationHandler {
        return checkNotNull(navigationHandler) {
            "Необходимо инициализировать navigationHandler"
        }
    }

    /**
     * Called as RestoreAccountNavGraph(handler); navPath picks the start destination, which
     * defaults to DocumentNumber, and navigation uses handler.navController.
     */
    @Composable
    operator fun invoke(
        handler: RestoreAccountNavigationHandler,
        navPath: RestoreAccountNavPath = RestoreAccountNavPath.DocumentNumber,
    ) {
        NavHost(
            navController = handler.navController,
            startDestination = navPath,
            enterTransition = { enterTransition(scope = this) },
            exitTransition = { exitTransition(scope = this) },
            builder = {
                buildNavGraph(
                    navigationHandler = handler,
                    builder = this,
                )
            }
        )
    }
}
