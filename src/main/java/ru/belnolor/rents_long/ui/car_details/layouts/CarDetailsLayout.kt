/*
 * Lays out the car details screen by switching the ui data between content, error and loading
 * states. A bottom sheet is drawn on top, chosen by the command held in the shared state. All user
 * actions go to the one onAction callback, and dismissing a sheet writes null back into that state
 * so that nothing is shown.
 */
package ru.belnolor.rents_long.ui.car_details.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.rents_long.presentation.car_details.CarDetailsCommands
import ru.belnolor.rents_long.presentation.car_details.CarDetailsScreenUiAction
import ru.belnolor.rents_long.presentation.car_details.data.CarDetailsScreenUiData
import ru.belnolor.rents_long.ui.car_details.layouts.content.ContentScreenState
import ru.belnolor.rents_long.ui.search.filter.choice_list.FilterChoiceListBottomSheet

@Composable
fun CarDetailsLayout(
    data: CarDetailsScreenUiData,
    state: MutableState<CarDetailsCommands.ShowBottomSheet?>,
    onAction: (UiAction) -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        when (data) {
            is CarDetailsScreenUiData.Content -> {
                ContentScreenState(
                    content = data,
                    onAction = onAction
                )
            }

            is CarDetailsScreenUiData.Error -> {
                // Error and loading both fill the screen with the theme background, but only the
                // error state adds status and navigation bar padding.
                ErrorScreenState(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppTheme.color.background)
                        .statusBarsPadding()
                        .navigationBarsPadding(),
                    onAction = onAction
                )
            }

            CarDetailsScreenUiData.Loading -> {
                LoadingScreenState(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppTheme.color.background),
                    onAction = onAction
                )
            }
        }
    }

    // Sits after the Box, so the sheet does not depend on whether content, error or loading is
    // shown. onDismiss clears the shared state, which removes the sheet on the next recomposition.
    BottomSheet(sheet = state.value, onDismiss = { state.value = null }, onAction = onAction)
}

@Composable
private fun BottomSheet(
    sheet: CarDetailsCommands.ShowBottomSheet?,
    onDismiss: () -> Unit,
    onAction: (UiAction) -> Unit
) {
    // A null sheet, or any subtype not matched below, falls to the else branch and shows nothing.
    when (sheet) {

        is CarDetailsCommands.ShowBottomSheet.CarOptions -> {
            CarOptionsBottomSheet(
                options = sheet.options,
                additionalOptions = sheet.additionalOptions,
                onDismiss = onDismiss,
            )
        }

        is CarDetailsCommands.ShowBottomSheet.City -> {
            // The sheet's dataMapper turns the selected list keys into the SelectCity action.
            // Closing uses onDismiss, which clears the shared state.
            FilterChoiceListBottomSheet(
                data = sheet.uiData,
                onApply = {
                    onAction(CarDetailsScreenUiAction.SelectCity(sheet.dataMapper.mapSelectedKeys(it)))
                },
                onClose = onDismiss
            )
        }

        else -> Unit
    }
}
