/*
 * Hosts the map address-selection screen. It draws MapAddressLayout from the given MapScreenUiData
 * and reacts to commands from the view model's mapCommands. The error, permission-dialog and
 * dialog plugins and the location permission state are all created before the command effect,
 * because handleCommand needs them. Each command is routed one of four ways: to the caller through
 * onScreenAction (back, open search), to a plugin (error, denied-permission alert), to the
 * permission request, or dropped. The permission result goes back to the view model through
 * onLocationPermissionResult. UI actions from the layout and the error dialog go to onUiAction.
 */
package ru.belnolor.address.ui.select.compose.map

import android.Manifest
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.rememberPermissionState
import ru.belnolor.address.presentation.select.compose.MapSelectAddressCommands
import ru.belnolor.address.presentation.select.compose.MapSelectAddressScreenAction
import ru.belnolor.address.presentation.select.compose.MapSelectAddressScreenUiAction
import ru.belnolor.address.presentation.select.compose.MapSelectAddressViewModel
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.rememberDialogScreenPlugin
import ru.belnolor.components.plugins.rememberErrorScreenPlugin
import ru.belnolor.components.plugins.rememberPermissionDialogScreenPlugin
import ru.belnolor.components.view.extensions.showGeoPermissionDialog
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.deli_compose.ui.plugins.ScreenPluginEffect
import ru.belnolor.design_system.compose.common.UiAction

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MapAddressScreen(
    data: MapScreenUiData,
    model: MapSelectAddressViewModel<*>,
    addressContent: (@Composable BoxScope.() -> Unit)? = null,
    screenContent: @Composable (BoxScope.() -> Unit) = {},
    onScreenAction: (MapSelectAddressScreenAction) -> Unit,
) {
    val context = LocalContext.current

    val errorPlugin = rememberErrorScreenPlugin()
    val permissionDialogScreenPlugin = rememberPermissionDialogScreenPlugin()
    val dialogPlugin = rememberDialogScreenPlugin()
    // remember keeps one list instance across recompositions. dialogPlugin is registered here but
    // handleCommand never uses it.
    val plugins = remember { listOf(errorPlugin, permissionDialogScreenPlugin, dialogPlugin) }
    ScreenPluginEffect(plugins)

    // The grant result is not handled on this screen; it is passed straight to the view model's
    // onLocationPermissionResult.
    val permissionState = rememberPermissionState(
        permission = Manifest.permission.ACCESS_FINE_LOCATION,
        onPermissionResult = model::onLocationPermissionResult
    )

    ViewCommandsEffect(model.mapCommands) { command: MapSelectAddressCommands ->
        handleCommand(
            command,
            context,
            errorPlugin,
            permissionDialogScreenPlugin,
            permissionState,
            onScreenAction,
            model::onUiAction
        )
    }

    // A non-null addressContent is wrapped in its own Box and passed as contentScreen; a null one
    // stays null, so the layout gets no content slot.
    MapAddressLayout(
        data = data,
        contentScreen = addressContent?.let { content -> { Box { content() } } },
        ActionPin = screenContent,
        onNewAction = model::onUiAction,
    )
}

/**
 * Maps one command to one side effect. Any command not matched below, including new subtypes,
 * falls into else and does nothing.
 */
@OptIn(ExperimentalPermissionsApi::class)
private fun handleCommand(
    command: MapSelectAddressCommands,
    context: Context,
    errorPlugin: ErrorScreenPlugin,
    permissionDialogScreenPlugin: DialogScreenPlugin,
    state: PermissionState,
    onScreenAction: (MapSelectAddressScreenAction) -> Unit,
    onAction: (UiAction) -> Unit,
) {
    when (command) {
        is MapSelectAddressCommands.Back -> {
            onScreenAction(MapSelectAddressScreenAction.Back)
        }
        is MapSelectAddressCommands.OpenSearch -> {
            onScreenAction(MapSelectAddressScreenAction.OpenSearch(command.search))
        }
        is MapSelectAddressCommands.ShowError -> {
            // The OK click becomes an ErrorClick UI action carrying the callback's argument, so
            // the view model decides what happens after the error.
            errorPlugin.showError(
                uiError = command.error,
                onActionOkClick = { onAction(MapSelectAddressScreenUiAction.ErrorClick(it)) }
            )
        }
        is MapSelectAddressCommands.RequestLocationPermission -> {
            // This only starts the system request; the outcome arrives later through the
            // onPermissionResult callback given to rememberPermissionState.
            state.launchPermissionRequest()
        }
        // This case is matched by equality rather than a type check. The context is handed over
        // through a provider lambda rather than directly.
        MapSelectAddressCommands.ShowGeoPermissionsDeniedAlert -> {
            permissionDialogScreenPlugin.showGeoPermissionDialog(
                contextProvider = { context }
            )
        }
        else -> Unit
    }
}
