/*
 * Renders the activation-pending screen by collecting the view model's state into Compose state
 * and picking a layout from its screen state. ActivationPendingScreen wraps everything in AppTheme
 * and forwards UI actions to the view model's onAction. ActivationPendingLayout is stateless and
 * takes a plain state and a callback.
 */
package ru.belnolor.registration.ui.activation_pending.new_

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.registration.presentation.activation_pending.new_.ActivationPendingViewModel
import ru.belnolor.registration.presentation.activation_pending.new_.ActivationPendingViewState
import ru.belnolor.registration.ui.activation_pending.new_.screen_states.ActivationPendingDataStateLayout
import ru.belnolor.registration.ui.activation_pending.new_.screen_states.ActivationPendingLoadingStateLayout

@Composable
internal fun ActivationPendingScreen(viewModel: ActivationPendingViewModel) {
    // collectAsState recomposes this function whenever viewState emits a new value.
    val viewState = viewModel.viewState.collectAsState()

    AppTheme {
        ActivationPendingLayout(unwrapViewState(viewState), viewModel::onAction)
    }
}

@Composable
fun ActivationPendingLayout(
    viewState: ActivationPendingViewState,
    onAction: (UiAction) -> Unit,
) {
    // Data draws the content and Loading draws a placeholder layout. Error draws nothing.
    when (val screenState = viewState.screenState) {
        is ScreenState.Data -> ActivationPendingDataStateLayout(
            data = screenState.data,
            onAction = onAction,
        )

        is ScreenState.Loading -> ActivationPendingLoadingStateLayout()

        is ScreenState.Error -> Unit
    }
}

/**
 * Reading value during composition makes the calling composable recompose when the state changes.
 */
private fun unwrapViewState(
    viewState: State<ActivationPendingViewState>
): ActivationPendingViewState {
    return viewState.value
}
