/*
 * Connects the restore confirmation view model to its layout and to the caller. The view model
 * gets the confirmation data from Koin parameters. The layout renders its state and sends user
 * input back to it. One-off commands from the view model become actions for the caller, except
 * errors, which this screen shows itself as a sheet dialog.
 */
package ru.belnolor.registration.ui.account_restore.confirmation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.registration.navigation.account_restore.ConfirmationScreenData
import ru.belnolor.registration.presentation.account_restore.confirmation.RestoreAccountConfirmationCommands
import ru.belnolor.registration.presentation.account_restore.confirmation.RestoreAccountConfirmationScreenAction
import ru.belnolor.registration.presentation.account_restore.confirmation.RestoreAccountConfirmationViewModel
import ru.belnolor.registration.ui.account_restore.confirmation.layouts.RestoreAccountConfirmationLayout

/**
 * The caller handles navigation through onAction, while the view model handles input from the
 * layout.
 */
@Composable
internal fun RestoreAccountConfirmationScreen(
    data: ConfirmationScreenData,
    onAction: (RestoreAccountConfirmationScreenAction) -> Unit,
    viewModel: RestoreAccountConfirmationViewModel = koinViewModel { parametersOf(data) },
) {
    // Collection pauses when the lifecycle drops below the started state, so no state updates
    // arrive while the screen is hidden.
    val viewData = viewModel.stateFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered so the plugin is not rebuilt on recomposition; its lambda returns the context
    // captured on first composition.
    val errorPlugin = remember { ErrorScreenPlugin(style = DialogStyle.Sheet) { context } }

    // Every command except ShowError maps one-to-one to a caller action, so the view model can
    // request navigation without holding any navigation objects.
    ViewCommandsEffect(viewModel.eventFlow) { command ->
        when (command) {
            RestoreAccountConfirmationCommands.Back -> {
                onAction(RestoreAccountConfirmationScreenAction.Back)
            }

            RestoreAccountConfirmationCommands.Close -> {
                onAction(RestoreAccountConfirmationScreenAction.Closed)
            }

            RestoreAccountConfirmationCommands.ShowDeniedAccess -> {
                onAction(RestoreAccountConfirmationScreenAction.ShowDeniedAccess)
            }

            is RestoreAccountConfirmationCommands.ShowError -> errorPlugin.showError(
                uiError = command.uiError,
                onActionOkClick = command.onActionOkClick
            )

            RestoreAccountConfirmationCommands.OpenMainMap -> {
                onAction(RestoreAccountConfirmationScreenAction.OpenMainMap)
            }

            is RestoreAccountConfirmationCommands.OpenRegistrationPage -> {
                // Forwards the profile status from the command so the caller knows which
                // registration page to open.
                onAction(
                    RestoreAccountConfirmationScreenAction.OpenRegistrationPage(
                        command.profileStatus
                    )
                )
            }
        }
    }

    // The layout gets the state value read here, so a new state recomposes this screen.
    RestoreAccountConfirmationLayout(viewData.value, viewModel::onAction)
    // System back sends the same Back action as the view model's Back command, without passing
    // through the view model first.
    BackHandler { onAction.invoke(RestoreAccountConfirmationScreenAction.Back) }
}
