/*
 * Shows a modal bottom sheet that asks the user to confirm cancelling a booking, with a confirm
 * button and a close button below a message. The caller passes a CancelBookingUiData: in Loading
 * the sheet refuses state changes and back-press dismissal, ignores the close button, wraps its
 * content in ShineLoaderViewCompose and gives the confirm button a loader. Pressing confirm passes
 * CancelBookingAction.Cancel to onCancelClick and does not hide the sheet. Pressing close hides
 * the sheet in a coroutine and then calls onDismissClick.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package ru.belnolor.rents_long.ui.mybookingsdetails.cancel

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.compose.bottom_sheet.DeliSheetCompose
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.buttons.styles.ButtonContentStyle
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_long.R

@Composable
fun CancelBookingBottomSheet(
    data: CancelBookingUiData,
    onCancelClick: (CancelBookingAction) -> Unit,
    modifier: Modifier = Modifier,
    onDismissClick: () -> Unit = {}
) {
    // Every loading-dependent choice below is derived from this one flag.
    val isLoading = data is CancelBookingUiData.Loading
    // confirmValueChange is captured once by rememberModalBottomSheetState, so it reads the flag
    // through this State to see the latest value rather than the one from the first composition.
    val isNotHiddenState = rememberUpdatedState(!isLoading)
    // The sheet can't change its state while the cancellation is loading
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { isNotHiddenState.value }
    )
    val title = stringResource(R.string.cancel_booking_title)
    // Built once from the title string read on the first composition and kept across
    // recompositions.
    val header = remember {
        BottomSheetHeaderData(
            title = BottomSheetHeaderText.Value(title.toComponentText())
        )
    }
    // Scope is tied to this composable, so a pending hide is cancelled if the sheet leaves
    // composition.
    val scope = rememberCoroutineScope()
    DeliSheetCompose(
        modifier = modifier,
        state = sheetState,
        header = header,
        populateList = {
            item {
                // Same 20.dp side and bottom padding as the footer column, so text and buttons
                // line up.
                Text(
                    modifier = Modifier.padding(
                        start = 20.dp,
                        top = 0.dp,
                        end = 20.dp,
                        bottom = 20.dp
                    ),
                    text = stringResource(R.string.cancel_booking_message),
                    color = AppTheme.color.textPrimary,
                    style = AppTheme.typography.bodyLargeMedium
                )
            }
        },
        shouldDismissOnBackPress = !isLoading,
        onDismiss = onDismissClick,
        footer = {
            Footer(data, onCancelClick) {
                // Dismiss runs after the hide job ends, and only if the sheet is no longer visible,
                // so the caller removes the sheet only once it is off screen. While loading the
                // close button does nothing, since hide() animates regardless of confirmValueChange.
                if (isLoading) return@Footer
                scope.launch { sheetState.hide() }.invokeOnCompletion {
                    // The completion handler also runs when the hide job is cancelled, and this
                    // visibility check decides whether dismiss happens.
                    if (!sheetState.isVisible) {
                        onDismissClick()
                    }
                }
            }
        },
        contentWrapper = {
            if (isLoading) {
                // While loading, the content lambda is handed to ShineLoaderViewCompose to draw
                // instead of being drawn directly.
                ShineLoaderViewCompose {
                    it()
                }
            } else {
                it()
            }
        }
    )
}

/**
 * onClick receives sheet actions, while onCancelClick here is the close button's handler, fed the
 * hide-then-dismiss lambda above.
 */
@Composable
private fun Footer(data: CancelBookingUiData, onClick: (CancelBookingAction) -> Unit, onCancelClick: () -> Unit) {
    val cancelText = stringResource(R.string.cancel_booking_confirm)
    // Keyed on data, so the button is rebuilt on each switch between Data and Loading; Data gives
    // a titled Danger button, Loading an untitled one with a loader.
    val cancelButton = remember(data) {
        when (data) {
            CancelBookingUiData.Data -> PrimaryButtonUiData.Big(
                textConfiguration = ButtonUiData.TextConfiguration(
                    title = cancelText
                ),
                contentStyle = ButtonContentStyle.Danger
            )

            CancelBookingUiData.Loading -> PrimaryButtonUiData.Big(
                leftConfiguration = ButtonUiData.LeftConfiguration.Loader,
                componentState = ComponentState.Loading
            )
        }
    }
    val closeText = stringResource(R.string.cancel_booking_dismiss)
    // Not keyed, so the close button is built once and stays the same in both states.
    val closeButton = remember {
        SecondaryButtonUiData.Big(
            textConfiguration = ButtonUiData.TextConfiguration(
                title = closeText
            )
        )
    }

    Column(
        modifier = Modifier.padding(
            start = 20.dp,
            top = 0.dp,
            end = 20.dp,
            bottom = 20.dp
        ),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each confirm click forwards Cancel as is; loading is shown to the button only through
        // its componentState.
        ButtonCompose(
            data = cancelButton,
            onClick = { onClick(CancelBookingAction.Cancel) }
        )
        ButtonCompose(closeButton, onClick = onCancelClick)
    }
}
