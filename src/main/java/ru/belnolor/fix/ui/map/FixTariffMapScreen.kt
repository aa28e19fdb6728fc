/*
 * Shows the fix-tariff address map by reusing MapAddressScreen, adding a help button overlay and a
 * locally held bottom sheet. The view model's uiState drives the map, and clicks go back to the
 * model through onUiAction. One-shot commands from its eventsFlow pass through
 * handleScreenCommands. That function forwards navigation to onScreenAction, drives the dialog
 * plugin, launches the notification permission request or sets the bottom-sheet state. A sheet
 * stays on screen until its dismiss callback clears that state.
 */
package ru.belnolor.fix.ui.map

import android.Manifest
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.rememberPermissionState
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.address.presentation.select.compose.MapSelectAddressCommands
import ru.belnolor.address.presentation.select.compose.MapSelectAddressScreenAction
import ru.belnolor.address.presentation.select.compose.MapSelectAddressScreenUiAction
import ru.belnolor.address.ui.select.compose.map.MapAddressScreen
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.rememberDialogScreenPlugin
import ru.belnolor.components.plugins.rememberPermissionDialogScreenPlugin
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.deli_compose.ui.plugins.ScreenPluginEffect
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.icon.IconButton
import ru.belnolor.fix.R
import ru.belnolor.fix.presentation.map.FixTariffMapCommands
import ru.belnolor.fix.presentation.map.FixTariffMapCommands.ShowModalBottomSheet.BottomSheet
import ru.belnolor.fix.presentation.map.FixTariffMapScreenAction
import ru.belnolor.fix.presentation.map.FixTariffMapScreenUiAction
import ru.belnolor.fix.presentation.map.FixTariffMapViewModel
import ru.belnolor.fix.ui.geo_zones.GeoZonesInfoBottomSheet

/**
 * The view model is built by Koin with data.params as its parameter, so callers usually pass only
 * data and onScreenAction.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun FixTariffMapScreen(
    data: FixTariffMapScreenUiData,
    onScreenAction: (MapSelectAddressScreenAction) -> Unit,
    model: FixTariffMapViewModel = koinViewModel { parametersOf(data.params) }
) {
    // Collection follows the lifecycle, so state updates stop while the screen is below the
    // started state.
    val state = model.uiState.collectAsStateWithLifecycle()
    // Null means no sheet is shown. Plain remember keeps the sheet across recompositions but not
    // across configuration changes.
    val modalBottomSheetState = remember {
        mutableStateOf<BottomSheet?>(null)
    }
    val notificationDialogPlugin = rememberPermissionDialogScreenPlugin()
    val dialogPlugin = rememberDialogScreenPlugin()
    // Remembering the list keeps the same instance across recompositions, so ScreenPluginEffect
    // sees a stable set of plugins.
    val plugins = remember {
        listOf(notificationDialogPlugin, dialogPlugin)
    }
    ScreenPluginEffect(plugins)

    // The granted or denied result of this POST_NOTIFICATIONS request is passed to the model's
    // callback.
    val notificationPermissionState = rememberPermissionState(
        permission = Manifest.permission.POST_NOTIFICATIONS,
        onPermissionResult = model::onLocationPermissionResult,
    )

    // Each emitted command is handled once as it arrives, rather than being kept in uiState.
    ViewCommandsEffect(viewCommands = model.eventsFlow) { command ->
        handleScreenCommands(
            command = command,
            dialogPlugin = dialogPlugin,
            notificationPermissionState = notificationPermissionState,
            onScreenAction = onScreenAction,
            onAction = model::onUiAction,
            modalBottomSheetState =  modalBottomSheetState,
        )
    }
    // screenContent runs inside the map's BoxScope, and passing that scope on lets the overlay
    // align itself within the map box.
    MapAddressScreen(
        data = state.value,
        model = model,
        screenContent = { OverlayContentLayout(this, model::onUiAction) },
        onScreenAction = onScreenAction
    )
    // The forced read below depends on the state not changing between this check and that read
    // within one composition.
    if (modalBottomSheetState.value != null) {
        ModalBottomSheet(
            bottomSheet = modalBottomSheetState.value!!,
            onDismiss = { modalBottomSheetState.value = null }
        )
    }
}

// Routes view model commands to navigation, dialogs, the permission request and bottom sheets.
@OptIn(ExperimentalPermissionsApi::class)
private fun handleScreenCommands(
    command: MapSelectAddressCommands,
    dialogPlugin: DialogScreenPlugin,
    notificationPermissionState: PermissionState,
    onScreenAction: (MapSelectAddressScreenAction) -> Unit,
    onAction: (UiAction) -> Unit,
    modalBottomSheetState: MutableState<BottomSheet?>,
) {
    when (command) {
        is FixTariffMapCommands.ShowModalBottomSheet -> {
            // Assigning a new sheet replaces any sheet that is already shown rather than stacking
            // it.
            modalBottomSheetState.value = command.sheet
        }
        FixTariffMapCommands.OpenAppSettings -> onScreenAction(
            FixTariffMapScreenAction.OpenAppSettings
        )
        is FixTariffMapCommands.RequestNotificationPermission -> {
            notificationPermissionState.launchPermissionRequest()
        }
        is FixTariffMapCommands.OpenInsurance -> onScreenAction(
            FixTariffMapScreenAction.OpenInsurance(command.data)
        )
        is FixTariffMapCommands.OpenPaymentMethods -> onScreenAction(
            FixTariffMapScreenAction.OpenPaymentMethods(command.data)
        )
        is FixTariffMapCommands.OpenQuiz -> onScreenAction(
            FixTariffMapScreenAction.OpenQuiz(command.data)
        )
        is FixTariffMapCommands.OpenRestrictions -> onScreenAction(
            FixTariffMapScreenAction.OpenRestrictions(command.data)
        )
        is FixTariffMapCommands.ShowDialog -> {
            // A click inside the dialog goes back to the model as a DialogClick that carries the
            // clicked item.
            dialogPlugin.showTitledDialog(
                data = command.dialog,
                clickAction = { onAction(MapSelectAddressScreenUiAction.DialogClick(it)) }
            )
        }
        // This closes whatever dialog the plugin is currently showing.
        FixTariffMapCommands.HideDialog -> dialogPlugin.dismissDialog()
    }
}

@Composable
private fun OverlayContentLayout(
    scope: BoxScope,
    onUiAction: (UiAction) -> Unit
) {
    // Align comes before padding in the chain, so the button is pinned to the top-end corner and
    // then gets 20dp of start padding.
    IconButton(
        painter = painterResource(R.drawable.ic_help_cirle_outline),
        onClick = { onUiAction(FixTariffMapScreenUiAction.GeoZonesInfoClick) },
        modifier = with(scope) { Modifier.align(Alignment.TopEnd) }
            .padding(start = 20.dp)
    )
}

@Composable
private fun ModalBottomSheet(
    bottomSheet: BottomSheet,
    onDismiss: () -> Unit
) {
    // GeoZonesInfo is the only sheet handled here. It receives the same dismiss callback, which
    // resets the screen's sheet state to null.
    when (bottomSheet) {
        is BottomSheet.GeoZonesInfo -> {
            GeoZonesInfoBottomSheet(
                onDismiss = onDismiss
            )
        }
    }
}
