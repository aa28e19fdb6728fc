/*
 * Shows the car-details error state: a centred stub with an icon, a title and a retry button, plus
 * a back button in the top-left corner. Both buttons turn taps into CarDetailsScreenUiAction
 * values passed to onAction, so the caller decides what refreshing and going back do. The
 * composable keeps no state of its own beyond remembered button data.
 */
package ru.belnolor.rents_long.ui.car_details.layouts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ru.belnolor.deli_compose.ui.stub.StubData
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.presentation.car_details.CarDetailsScreenUiAction
import ru.belnolor.resources.R

@Composable
internal fun ErrorScreenState(modifier: Modifier = Modifier, onAction: (CarDetailsScreenUiAction) -> Unit) {
    Box(modifier = modifier.padding(20.dp)) {
        val retryButtonTitle = stringResource(R.string.car_details_error_retry)
        // remember has no keys, so this button data is built from the title read on first
        // composition and reused on every recomposition after that.
        val retryButtonData = remember {
            SecondaryButtonUiData.Big(textConfiguration = ButtonUiData.TextConfiguration(retryButtonTitle))
        }
        val backButtonData = remember {
            SecondaryButtonUiData.Small(
                ButtonUiData.LeftConfiguration.Image(ComponentIcon.Image.Drawable(ru.belnolor.design_system.R.drawable.ic_back))
            )
        }
        val stubIcon = ComponentIcon.Image.Drawable(ru.belnolor.design_system.R.drawable.ic_error_stub)
        val stubTitle = stringResource(R.string.car_details_error_title)
        // The stub is centred in the padded Box, and its retry button sends RefreshScreenData.
        StubData(
            stubIcon,
            stubTitle,
            Modifier.align(Alignment.Center),
            retryButtonData
        ) { onAction(CarDetailsScreenUiAction.RefreshScreenData) }

        // Declared after StubData so the Box draws it above the stub; tapping it sends Back.
        ButtonCompose(
            backButtonData,
            Modifier.align(Alignment.TopStart).applyDefaultButtonModifier(backButtonData)
        ) {
            onAction(CarDetailsScreenUiAction.Back)
        }
    }
}
