/*
 * Hosts the rent-stop map flow in a Compose NavHost with fade transitions and a single map
 * destination. Calling the object builds a NavHost on the handler's NavHostController, and the
 * builder lambda stores that handler in the object's shared field before it registers the
 * destination. Both the destination registration and the screen's action callback read the handler
 * back through that field. Because the field belongs to a singleton object, every graph built
 * overwrites it, so the last handler stored serves all later reads.
 */
package ru.belnolor.car.navigation.rent_stop_map.compose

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
import androidx.navigation.compose.NavHost
import ru.belnolor.car.ui.rent_stop_map.RentStopMapScreen

object RentStopMapNavGraph {
    /**
     * Mutable state shared by every use of the object; it stays null until initNavGraph runs.
     */
    private var navigationHandlerOrNull: RentStopMapNavigationHandler? = null

    // Set when the nav graph is built; accessing it earlier is an error
    private val navigationHandler: RentStopMapNavigationHandler
        get() = navigationHandlerOrNull ?: error("Необходимо инициализировать navigationHandler")

    private fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition {
        return fadeIn(
            animationSpec = tween(),
        )
    }

    private fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition {
        return fadeOut(animationSpec = tween())
    }

    /**
     * The handler must be stored before addMapDestination, because composableNavPath reads
     * navigationHandler during registration and would throw if the field were still null.
     */
    private fun NavGraphBuilder.initNavGraph(handler: RentStopMapNavigationHandler) {
        navigationHandlerOrNull = handler
        addMapDestination()
    }

    private fun NavGraphBuilder.addMapDestination() {
        // Actions from the map screen go to handleAction on the handler held in the field when the
        // content composes.
        composableNavPath<RentStopMapNavPath.Map> {
            RentStopMapScreen(
                onScreenAction = navigationHandler::handleAction,
            )
        }
    }

    @Composable
    operator fun invoke(
        path: RentStopMapNavPath = RentStopMapNavPath.Map,
        handler: RentStopMapNavigationHandler,
    ) {
        // The start destination defaults to Map; the enter and exit fades with default tween
        // timing apply to every destination in this graph.
        NavHost(
            navController = handler.getNavController(),
            startDestination = path,
            enterTransition = { enterTransition() },
            exitTransition = { exitTransition() },
        ) {
            initNavGraph(handler)
        }
    }

    // Registers a destination whose entries are bound to the navigation handler's path data
    private inline fun <reified T : RentStopMapNavPath> NavGraphBuilder.composableNavPath(
        noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
    ) {
        // The getter throws here if no handler has been stored yet, so this is reachable only from
        // inside initNavGraph.
        with(navigationHandler) {
            composableNavPath<T>(content = content)
        }
    }
}
