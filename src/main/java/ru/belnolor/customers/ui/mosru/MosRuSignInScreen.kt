/*
 * Runs the MosRu sign-in flow as an invisible full-screen composable. A view model from Koin,
 * built from the converted screen data, emits commands. This function turns them into navigation
 * actions for the caller or into error sheets. System back presses are reported as the same Back
 * action.
 */
package ru.belnolor.customers.ui.mosru

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.customers.presentation.mosru.MosRuSignInCommands
import ru.belnolor.customers.presentation.mosru.MosRuSignInScreenAction
import ru.belnolor.customers.presentation.mosru.MosRuSignInViewModel
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect

@Composable
internal fun MosRuSignInScreen(
    data: MosRuSignInUiData,
    onAction: (MosRuSignInScreenAction) -> Unit,
    model: MosRuSignInViewModel = koinViewModel { parametersOf(data.toDomain()) }
) {
    val context = LocalContext.current
    // Remembered so recomposition reuses one plugin, and the context is read through a lambda.
    val errorPlugin = remember {
        ErrorScreenPlugin(style = DialogStyle.Sheet, contextProvider = { context })
    }
    // Navigation commands are forwarded unchanged to onAction, so the caller performs the actual
    // navigation.
    ViewCommandsEffect(model.commands) { command ->
        when (command) {
            is MosRuSignInCommands.Back -> onAction(MosRuSignInScreenAction.Back)
            is MosRuSignInCommands.OpenWebView -> {
                onAction(MosRuSignInScreenAction.OpenWebView(command.params))
            }
            is MosRuSignInCommands.OpenDetails -> {
                onAction(MosRuSignInScreenAction.OpenDetails(command.params))
            }
            is MosRuSignInCommands.ShowError -> {
                // The OK and dismiss callbacks come from the command, so the view model decides
                // what follows an error.
                errorPlugin.showError(
                    uiError = command.uiError,
                    onActionOkClick = command.onActionOkClick,
                    dismissAction = command.dismissAction
                )
            }
        }
    }
    // The screen has no visible content of its own; everything is driven by commands
    Box(modifier = Modifier.fillMaxSize())

    // Always enabled, so every system back press reaches the caller as Back.
    BackHandler(true) {
        onAction(MosRuSignInScreenAction.Back)
    }
}
