/*
 * Hosts the subscription settings sheet, which Koin injects with its view model by default. UI
 * state flows from the view model into the layout. One-off commands either go out to the caller as
 * screen actions, toggle a local visibility flag, or open an error sheet whose buttons report back
 * to the view model. System back is forwarded to the caller directly.
 */
package ru.belnolor.account_subscriptions.ui.info.settings

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import ru.belnolor.account_subscriptions.presentation.info.settings.SubscriptionInfoSettingsCommands
import ru.belnolor.account_subscriptions.presentation.info.settings.SubscriptionInfoSettingsScreenAction
import ru.belnolor.account_subscriptions.presentation.info.settings.SubscriptionInfoSettingsScreenUiAction
import ru.belnolor.account_subscriptions.presentation.info.settings.SubscriptionInfoSettingsViewModel
import ru.belnolor.account_subscriptions.ui.info.settings.layouts.SettingsScreenLayout
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.util.android.utils.recycler.ClickData

@Composable
internal fun SubscriptionInfoSettingsScreen(
    onScreenAction: (SubscriptionInfoSettingsScreenAction) -> Unit,
    model: SubscriptionInfoSettingsViewModel = koinViewModel()
) {
    // The view model's state is collected only while the lifecycle is at least started, so updates
    // pause when the screen is in the background.
    val state by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The plugin is remembered so it is built only once, and its context lambda captures the
    // context from the first composition.
    val errorPlugin = remember {
        ErrorScreenPlugin(style = DialogStyle.Sheet, contextProvider = { context })
    }
    // A true value means the sheet content is hidden; the layout receives the negation as its
    // visible flag.
    val bottomSheetState = remember { mutableStateOf(false) }

    ViewCommandsEffect(model.commands) { command: SubscriptionInfoSettingsCommands ->
        when (command) {
            is SubscriptionInfoSettingsCommands.Back -> onScreenAction(SubscriptionInfoSettingsScreenAction.Back)
            is SubscriptionInfoSettingsCommands.HideBottomSheet -> bottomSheetState.value = true
            is SubscriptionInfoSettingsCommands.ShowBottomSheet -> bottomSheetState.value = false
            is SubscriptionInfoSettingsCommands.OpenPaymentMethods -> onScreenAction(
                SubscriptionInfoSettingsScreenAction.OpenPaymentMethods(
                    command.params
                )
            )
            is SubscriptionInfoSettingsCommands.OpenCancellation -> onScreenAction(
                SubscriptionInfoSettingsScreenAction.OpenCancellation(
                    command.scenarioId
                )
            )
            is SubscriptionInfoSettingsCommands.ShowError -> errorPlugin.showError(
                uiError = command.uiError,
                onActionOkClick = { ok: UiBlockAction.Ok ->
                    model.onAction(SubscriptionInfoSettingsScreenUiAction.ErrorClick(ok))
                },
                dismissAction = { data: ClickData ->
                    model.onAction(SubscriptionInfoSettingsScreenUiAction.ErrorDismiss(data))
                }
            )
        }
    }

    SettingsScreenLayout(
        data = state,
        visible = !bottomSheetState.value,
        onAction = model::onAction
    )

    // This intercepts system back and sends the same Back action the view model can emit, so both
    // paths reach the caller in the same way.
    BackHandler { onScreenAction(SubscriptionInfoSettingsScreenAction.Back) }
}
