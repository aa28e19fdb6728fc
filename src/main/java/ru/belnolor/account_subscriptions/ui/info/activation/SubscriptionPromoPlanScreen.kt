/*
 * Shows a promo-plan subscription bottom sheet driven by the view model's UI state. While loading,
 * the sheet has a bare header and a single loading item; once data arrives, it shows the data
 * header and a footer of buttons that report their index back to the view model. Commands from the
 * view model go through ViewCommandsEffect into handleCommand. A Close command hides the sheet and
 * then closes the screen, while ShowError opens an error sheet whose retry button reloads and
 * whose other buttons close. Where a close request goes depends on state: with data loaded it goes
 * to the view model, otherwise straight to the caller.
 */
package ru.belnolor.account_subscriptions.ui.info.activation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import ru.belnolor.account_subscriptions.presentation.info.activation.SubscriptionPromoPlanAction
import ru.belnolor.account_subscriptions.presentation.info.activation.SubscriptionPromoPlanCommands
import ru.belnolor.account_subscriptions.presentation.info.activation.SubscriptionPromoPlanUiData
import ru.belnolor.account_subscriptions.presentation.info.activation.SubscriptionPromoPlanViewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.compose.bottom_sheet.DeliSheetCompose
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.util.android.utils.recycler.ClickData

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SubscriptionPromoPlanScreen(
    modifier: Modifier = Modifier,
    onScreenAction: (SubscriptionPromoPlanScreenAction) -> Unit,
    model: SubscriptionPromoPlanViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    // Remembered without keys, so one plugin lives across recompositions and its provider keeps
    // returning the context captured on first composition.
    val errorPlugin = remember {
        ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = { context },
        )
    }
    // The sheet opens fully, with no half-expanded stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()

    val uiData = model.uiState.collectAsStateWithLifecycle().value

    // Keyed on uiData so the lambda is rebuilt on each state change; without the key it would keep
    // routing by the first state seen, such as Loading, and skip the view model after data
    // arrives.
    val closeClick: () -> Unit = remember(uiData) {
        {
            when (uiData) {
                is SubscriptionPromoPlanUiData.Data -> model.onAction(SubscriptionPromoPlanAction.Close)
                else -> onScreenAction(SubscriptionPromoPlanScreenAction.Close)
            }
        }
    }

    // Keyed on closeClick, among others, so each command uses the close route for the current
    // state.
    val reloadClick =
        remember(sheetState, errorPlugin, coroutineScope, closeClick, model, onScreenAction) {
            { command: SubscriptionPromoPlanCommands ->
                // A Close command is already the view model's answer, so it closes the screen
                // directly.
                val close: () -> Unit =
                    if (command is SubscriptionPromoPlanCommands.Close) {
                        { onScreenAction(SubscriptionPromoPlanScreenAction.Close) }
                    } else {
                        // A close from the error sheet takes the same state-dependent route as a
                        // user dismiss.
                        closeClick
                    }
                // The trailing lambda is the reload action, run only from the error sheet's retry
                // button.
                handleCommand(
                    command,
                    sheetState,
                    errorPlugin,
                    coroutineScope,
                    close,
                ) {
                    model.onAction(SubscriptionPromoPlanAction.Reload)
                }
            }
        }

    // Each command emitted by model.commands is passed to reloadClick.
    ViewCommandsEffect(viewCommands = model.commands, onCommand = reloadClick)

    // One remembered empty lambda, so the Data branch passes the same instance on every
    // recomposition.
    val emptyLazyList = remember<LazyListScope.() -> Unit> { {} }

    val header: BottomSheetHeaderData
    val lazyListScope: LazyListScope.() -> Unit
    val footer: (@Composable () -> Unit)?
    when (uiData) {
        is SubscriptionPromoPlanUiData.Data -> {
            header = uiData.header
            lazyListScope = emptyLazyList
            footer = {
                val buttons = uiData.buttons
                Footer(buttons, model::onAction)
            }
        }

        is SubscriptionPromoPlanUiData.Loading -> {
            // The loading header and list lambda are remembered so they stay the same instances
            // across recompositions while loading, and no footer is passed.
            header = remember { BottomSheetHeaderData(null) }
            lazyListScope = remember<LazyListScope.() -> Unit> { { loadingContent() } }
            footer = null
        }
    }

    // onDismiss uses closeClick, so dismissing the sheet follows the same state-dependent close
    // route.
    DeliSheetCompose(
        state = sheetState,
        modifier = modifier,
        populateList = lazyListScope,
        onDismiss = closeClick,
        header = header,
        footer = footer,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
private fun handleCommand(
    command: SubscriptionPromoPlanCommands,
    sheetState: SheetState,
    errorPlugin: ErrorScreenPlugin,
    coroutineScope: CoroutineScope,
    closeClick: () -> Unit,
    onReloadClick: () -> Unit,
) {
    when (command) {
        SubscriptionPromoPlanCommands.Close -> {
            // The screen closes only after the hide coroutine finishes, so the sheet is hidden
            // first; invokeOnCompletion also runs if the job is cancelled, so the close still
            // happens then.
            coroutineScope
                .launch { sheetState.hide() }
                .invokeOnCompletion { closeClick() }
        }

        is SubscriptionPromoPlanCommands.ShowError ->
            errorPlugin.showError(
                command.uiError,
                onActionClick = { dataId ->
                    handleRetryClick(onReloadClick, closeClick, dataId)
                },
            )
    }
}

// Only the "retry" button reloads; any other click closes the sheet.
private fun handleRetryClick(
    onReloadClick: () -> Unit,
    closeClick: () -> Unit,
    dataId: String?,
) {
    // A null dataId also falls through to close.
    when (dataId) {
        "retry" -> onReloadClick()
        else -> closeClick()
    }
}

@Composable
private fun Footer(
    buttons: List<ButtonUiData>,
    onAction: (SubscriptionPromoPlanAction) -> Unit,
) {
    Column(
        modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The index is the button's position in the list, so the view model must read buttons in
        // the same order; for example, the second button sends Button(1).
        buttons.forEachIndexed { index, data ->
            ButtonCompose(data) { onAction.invoke(SubscriptionPromoPlanAction.Button(index)) }
        }
    }
}

private fun LazyListScope.loadingContent() {
    // Adds exactly one list item holding the loading content.
    item(content = ComposableSingletonsSubscriptionPromoPlanScreenKt.loadingItem)
}
