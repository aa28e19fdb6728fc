/*
 * Holds the footer button's appearance for the promo sheet as Compose state. Three preset button
 * configurations are built once from the given title, and the show methods swap between them. A
 * composable that reads getButton picks up each swap on its next recomposition.
 */
package ru.belnolor.rents_long.ui.bookings.promo.bottom_sheet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.util.android.utils.recycler.ClickData

internal class ButtonState(title: String) {
    private val defaultButton = PrimaryButtonUiData.Big(
        textConfiguration = ButtonUiData.TextConfiguration(title),
        uiAction = CommonUiActions.Click(ClickData()),
    )
    private val disabledButton = defaultButton.copy(
        componentState = ComponentState.Disabled,
    )
    private val loadingButton = PrimaryButtonUiData.Big(
        leftConfiguration = ButtonUiData.LeftConfiguration.Loader,
        componentState = ComponentState.Loading,
    )

    /**
     * Starts disabled because the input field it pairs with starts empty. Reading value inside a
     * composable subscribes that composable to later changes.
     */
    private val button: MutableState<ButtonUiData> = mutableStateOf(disabledButton)

    fun getButton(): ButtonUiData = button.value

    fun showDisabled() {
        button.value = disabledButton
    }

    fun showLoading() {
        button.value = loadingButton
    }

    fun showDefault() {
        button.value = defaultButton
    }
}
