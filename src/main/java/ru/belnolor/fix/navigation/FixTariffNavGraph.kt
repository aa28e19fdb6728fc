/*
 * Builds the Compose navigation host for the tariff map flow, with one typed Map route and fade
 * transitions. The host's builder stores the handler in this object before the route is added, so
 * the route and its actions reach it through requireHandler. The Map destination registers its
 * navPath data with the handler and decodes its FixMapScreenData argument with a custom NavType.
 * It then renders the map screen with handleAction as its callback.
 */
package ru.belnolor.fix.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import kotlin.reflect.typeOf
import ru.belnolor.deli_compose.navigation.NavBackStackEntryData
import ru.belnolor.fix.navigation.data.FixMapScreenData
import ru.belnolor.fix.navigation.data.FixMapScreenDataNavType
import ru.belnolor.fix.ui.map.FixTariffMapScreen
import ru.belnolor.fix.ui.map.FixTariffMapScreenUiData

internal object FixTariffNavGraph {
    /**
     * Kept by the singleton across compositions; each graph build overwrites it with the latest
     * handler.
     */
    private var navigationHandler: FixTariffNavigationHandler? = null

    private fun bindGraph(handler: FixTariffNavigationHandler, navGraphBuilder: NavGraphBuilder) {
        // Must come before addMapRoute, which reads the handler at once through requireHandler.
        this.navigationHandler = handler
        navGraphBuilder.addMapRoute()
    }

    @Composable
    fun renderNavHost(initial: FixTariffNavPath, handler: FixTariffNavigationHandler) {
        NavHost(
            handler.navController,
            initial,
            enterTransition = { enterTransition() },
            exitTransition = { exitTransition() },
            builder = { bindGraph(handler, this) },
        )
    }

    private fun NavGraphBuilder.addMapRoute() {
        val handler = requireHandler()
        composable<FixTariffNavPath.Map>(
            typeMap = mapOf(typeOf<FixMapScreenData>() to FixMapScreenDataNavType()),
        ) { entry ->
            val type = FixTariffNavPath.Map::class.java.name
            // The route is usable only if pathFactories has an entry keyed by the Map class's Java
            // name; otherwise the check below throws.
            val navPathData = handler.pathProvider.pathFactories[type]
                ?.let { NavBackStackEntryData("navPath", type) }
            navPathData ?: throw IllegalStateException(
                "Не определен NavigationPath $type в Map.",
            )
            // Stored in the entry's savedStateHandle before the screen is composed.
            handler.saveNavPathData(entry.savedStateHandle, navPathData)

            val screenData = FixTariffMapScreenUiData(
                entry.toRoute<FixTariffNavPath.Map>().screenData,
            )
            // Reads the handler again here, so actions go to the most recently bound handler, not
            // the one read when the route was added.
            FixTariffMapScreen(screenData, requireHandler()::handleAction)
        }
    }

    /**
     * Throws IllegalStateException while no handler has been bound yet.
     */
    private fun requireHandler(): FixTariffNavigationHandler {
        return navigationHandler ?: error("Необходимо инициализировать navigationHandler")
    }

    private fun AnimatedContentTransitionScope<*>.enterTransition(): EnterTransition {
        return fadeIn(tween())
    }

    private fun AnimatedContentTransitionScope<*>.exitTransition(): ExitTransition {
        return fadeOut(tween())
    }
}
