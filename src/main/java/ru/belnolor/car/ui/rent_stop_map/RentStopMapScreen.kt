/*
 * Builds the Compose map screen for choosing a rent stop point, on top of the shared map address
 * screen. The view model's UI state is collected with the lifecycle and passed through unchanged.
 * Its one-off commands are translated into screen actions for the caller's onScreenAction
 * callback. A top bar overlay with a back arrow and a centered title is supplied as the screen
 * content. The arrow sends a close action back into the view model rather than to the caller.
 */
package ru.belnolor.car.ui.rent_stop_map

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import ru.belnolor.address.presentation.select.compose.MapSelectAddressCommands
import ru.belnolor.address.presentation.select.compose.MapSelectAddressScreenAction
import ru.belnolor.address.ui.select.compose.map.MapAddressScreen
import ru.belnolor.car.R
import ru.belnolor.car.presentation.rent_stop_map.RentStopMapCommands
import ru.belnolor.car.presentation.rent_stop_map.RentStopMapScreenAction
import ru.belnolor.car.presentation.rent_stop_map.RentStopMapViewModel
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.design_system.compose.buttons.InvertButtonIconCompose
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.common.gradient.GradientUiData
import ru.belnolor.design_system.compose.common.gradient.gradientBackground
import ru.belnolor.design_system.compose.icon.IconState
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken

@Composable
internal fun RentStopMapScreen(
    onScreenAction: (MapSelectAddressScreenAction) -> Unit,
    model: RentStopMapViewModel = koinViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // updates are not consumed while the screen is in the background.
    val screenData by model.uiState.collectAsStateWithLifecycle()

    ViewCommandsEffect(viewCommands = model.commands) { command -> handleCommands(command, onScreenAction) }

    MapAddressScreen(
        data = screenData,
        model = model,
        screenContent = { TopBarLayout(onClose = model::onUiAction) },
        onScreenAction = onScreenAction,
    )
}

@Composable
private fun TopBarLayout(onClose: (UiAction) -> Unit) {
    // The vertical white-to-transparent gradient fades the bar into the map below. Status bar
    // padding comes after the background in the chain, so the gradient also fills the area behind
    // the status bar.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .gradientBackground(
                GradientUiData(
                    axis = GradientUiData.Axis.VERTICAL,
                    colors = listOf(
                        Color.White,
                        Color.Transparent,
                    ),
                ),
            )
            .statusBarsPadding()
            .padding(horizontal = 20.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        InvertButtonIconCompose(
            state = IconState.ArrowLeft,
            modifier = Modifier.align(alignment = Alignment.CenterStart),
            onClick = { onClose(CommonUiActions.Close) },
        )

        // The title is centered across the full box width, independent of the arrow. Limiting it
        // to one line with an ellipsis keeps long translations from wrapping.
        Text(
            text = stringResource(R.string.delimenu_set_parkomat_hint),
            modifier = Modifier.align(alignment = Alignment.Center),
            color = colorToken().text.primary.color1,
            style = textToken().title.titleMediumStyle,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

private fun handleCommands(
    command: MapSelectAddressCommands,
    onScreenAction: (MapSelectAddressScreenAction) -> Unit,
) {
    // Each of the four rent stop commands is rewrapped, value included, as the matching
    // RentStopMapScreenAction. Any other MapSelectAddressCommands that reaches here is silently
    // dropped.
    when (command) {
        is RentStopMapCommands.OpenCamera -> onScreenAction(RentStopMapScreenAction.OpenCamera(command.value))
        is RentStopMapCommands.OpenDetails -> onScreenAction(RentStopMapScreenAction.OpenDetails(command.value))
        is RentStopMapCommands.OpenRestrictions -> onScreenAction(RentStopMapScreenAction.OpenRestrictions(command.value))
        is RentStopMapCommands.ShowDialogAddParkingData -> onScreenAction(RentStopMapScreenAction.ShowDialogAddParkingData(command.value))
        else -> Unit
    }
}
