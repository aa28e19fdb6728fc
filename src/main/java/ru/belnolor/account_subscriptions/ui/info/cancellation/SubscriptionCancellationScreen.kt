/*
 * Shows the subscription cancellation screen and connects its view model to navigation. The view
 * model is built by Koin with the screen data. Its state is collected and passed to the layout,
 * and layout events go back to the view model. Commands from the view model are turned into
 * SubscriptionCancellationScreenAction values for the caller. System back is also sent to the view
 * model rather than handled here, so the view model decides whether to go back, exit or return to
 * settings.
 */
package ru.belnolor.account_subscriptions.ui.info.cancellation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.account_subscriptions.navigation.info.SubscriptionCancellationScreenData
import ru.belnolor.account_subscriptions.presentation.info.cancellation.SubscriptionCancellationCommands
import ru.belnolor.account_subscriptions.presentation.info.cancellation.SubscriptionCancellationScreenUiAction
import ru.belnolor.account_subscriptions.presentation.info.cancellation.SubscriptionCancellationViewModel
import ru.belnolor.account_subscriptions.presentation.info.cancellation.data.SubscriptionCancellationUiData
import ru.belnolor.account_subscriptions.ui.info.cancellation.layouts.SubscriptionCancellationScreenLayout
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect

@Composable
internal fun SubscriptionCancellationScreen(
    data: SubscriptionCancellationScreenData,
    onAction: (SubscriptionCancellationScreenAction) -> Unit,
    viewModel: SubscriptionCancellationViewModel = koinViewModel {
        // The navigation data becomes a constructor parameter, so the view model starts with this
        // screen's subscription context.
        parametersOf(data)
    }
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // recomposes the screen on each new state.
    val uiData: SubscriptionCancellationUiData = viewModel.state.collectAsStateWithLifecycle().value
    // Each command maps to exactly one screen action, so adding a command requires adding a branch
    // here or the when stops compiling.
    ViewCommandsEffect(viewModel.commands) {
        when (it) {
            is SubscriptionCancellationCommands.BackToSettings -> {
                onAction(SubscriptionCancellationScreenAction.BackToSettings)
            }
            is SubscriptionCancellationCommands.Back -> {
                onAction(SubscriptionCancellationScreenAction.Back)
            }
            // Exit is matched by equality rather than with is, because it is a single object.
            SubscriptionCancellationCommands.Exit -> {
                onAction(SubscriptionCancellationScreenAction.Exit)
            }
            is SubscriptionCancellationCommands.OpenDetails -> {
                onAction(SubscriptionCancellationScreenAction.OpenDetails(it.params))
            }
        }
    }
    // The layout never calls navigation directly: every click goes through viewModel.onAction.
    SubscriptionCancellationScreenLayout(uiData, viewModel::onAction)
    // The handler is always enabled, so system back never pops the screen by default and is turned
    // into the same Back UI action that the on-screen arrow sends.
    BackHandler(true) {
        viewModel.onAction(SubscriptionCancellationScreenUiAction.Back)
    }
}
