/*
 * Hosts the document-entry step of account restoration: it reads UI state from a Koin-provided
 * view model, draws it with RestoreAccountDocumentLayout, and turns the model's one-off commands
 * into navigation actions or an error sheet. User input flows down to model::onAction, while exits
 * flow up through the caller's onAction as Closed, or as Confirmation carrying the document
 * number.
 */
package ru.belnolor.registration.ui.account_restore.document

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.registration.presentation.account_restore.document.RestoreAccountDocumentCommands
import ru.belnolor.registration.presentation.account_restore.document.RestoreAccountDocumentScreenAction
import ru.belnolor.registration.presentation.account_restore.document.RestoreAccountDocumentViewModel
import ru.belnolor.registration.ui.account_restore.document.layouts.RestoreAccountDocumentLayout

@Composable
internal fun RestoreAccountDocumentScreen(
    onAction: (RestoreAccountDocumentScreenAction) -> Unit,
    model: RestoreAccountDocumentViewModel = koinViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state updates only reach a
    // visible screen.
    val uiData by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Remembered so one plugin instance survives recompositions; its lambda returns the context
    // read during composition.
    val screenSheetsPlugin = remember {
        ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = { context },
        )
    }

    ViewCommandsEffect(model.effects) { viewCommand ->
        when (viewCommand) {
            is RestoreAccountDocumentCommands.Back -> onAction(RestoreAccountDocumentScreenAction.Closed)
            is RestoreAccountDocumentCommands.OpenConfirmation -> onAction(
                RestoreAccountDocumentScreenAction.Confirmation(viewCommand.documentNumber),
            )
            is RestoreAccountDocumentCommands.ShowError -> with(viewCommand) {
                // Shows uiError in a sheet-style dialog; the command's own onActionOkClick runs
                // when the user taps OK.
                screenSheetsPlugin.showError(uiError, onActionOkClick = onActionOkClick)
            }
        }
    }

    RestoreAccountDocumentLayout(
        data = uiData,
        onAction = model::onAction,
    )

    // Always enabled, so system back never pops the screen directly; the caller receives Closed,
    // the same action the Back command sends.
    BackHandler(enabled = true) {
        onAction(RestoreAccountDocumentScreenAction.Closed)
    }
}
