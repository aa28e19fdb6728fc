/*
 * Supplies the composable content for three destinations of the subscription info graph: settings,
 * cancellation and promo plan. Each public lambda receives the back stack entry from navigation
 * and forwards it to a private composable. That composable binds one handler method of
 * SubscriptionInfoNavGraph.requireNavigationHandler and passes it to its screen as the action
 * callback. Only the cancellation destination reads arguments, decoding its route from the entry.
 */
package ru.belnolor.account_subscriptions.navigation.info

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.belnolor.account_subscriptions.ui.info.activation.SubscriptionPromoPlanScreen
import ru.belnolor.account_subscriptions.ui.info.cancellation.SubscriptionCancellationScreen
import ru.belnolor.account_subscriptions.ui.info.settings.SubscriptionInfoSettingsScreen

// Screen contents of the subscription info navigation graph, kept as shared lambda instances
object ComposableSingletonsSubscriptionInfoNavGraphKt {

    val settingsScreenLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        settingsScreen(entry)
    }

    val cancellationScreenLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        cancellationScreen(entry)
    }

    val promoPlanScreenLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        promoPlanScreen(entry)
    }

    @Composable
    private fun settingsScreen(entry: NavBackStackEntry) {
        // Keeps the same bound callback across recompositions; it is rebuilt only when
        // requireNavigationHandler yields a different handler instance, so the screen never holds
        // a callback on a stale handler.
        val handleAction = remember(SubscriptionInfoNavGraph.requireNavigationHandler) {
            SubscriptionInfoNavGraph.requireNavigationHandler::handleSettingsAction
        }
        SubscriptionInfoSettingsScreen(onScreenAction = handleAction)
    }

    @Composable
    private fun cancellationScreen(entry: NavBackStackEntry) {
        // Rebuilds the typed CancellationScreens route from the entry's saved arguments and takes
        // its screenData for the screen.
        val screenData = entry.toRoute<SubscriptionInfoNavPath.CancellationScreens>().screenData
        val handleAction = remember(SubscriptionInfoNavGraph.requireNavigationHandler) {
            SubscriptionInfoNavGraph.requireNavigationHandler::handleCancellationAction
        }
        SubscriptionCancellationScreen(data = screenData, onAction = handleAction)
    }

    @Composable
    private fun promoPlanScreen(entry: NavBackStackEntry) {
        val handleAction = remember(SubscriptionInfoNavGraph.requireNavigationHandler) {
            SubscriptionInfoNavGraph.requireNavigationHandler::handlePromoPlanAction
        }
        SubscriptionPromoPlanScreen(onScreenAction = handleAction)
    }
}
