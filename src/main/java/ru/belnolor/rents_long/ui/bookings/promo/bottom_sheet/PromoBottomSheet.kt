/*
 * Shows a modal sheet where the user types a promo code and submits it to a view model. Local
 * Compose state holds the input field data and the footer button's state. Typing and clearing
 * update both through the private extensions at the end of the file. Commands from the view
 * model's uiFlow also update both: Loading and Error change how the field and button look, and
 * Close hides the sheet, reports Applied and then calls onDismiss.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package ru.belnolor.rents_long.ui.bookings.promo.bottom_sheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.compose.bottom_sheet.DeliSheetCompose
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.text_input.InputFieldState
import ru.belnolor.design_system.compose.text_input.InputFieldUiAction
import ru.belnolor.design_system.compose.text_input.standard.StandardInputFieldUiData
import ru.belnolor.design_system.compose.text_input.standard.StandardInputField
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.booking.confirmation.promo.bottom_sheet.PromoBottomSheetAction
import ru.belnolor.rents_long.presentation.booking.confirmation.promo.bottom_sheet.PromoBottomSheetViewModel

@Composable
fun PromoBottomSheet(
    onAction: (PromoBottomSheetAction) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: PromoBottomSheetViewModel = koinViewModel(),
    onDismiss: () -> Unit = {},
) {
    // This scope is tied to the composition, so the suspending hide animation can start from
    // inside the command handler.
    val scope = rememberCoroutineScope()

    val placeholder = stringResource(R.string.promo_bottom_sheet_input_hint)
    val title = stringResource(R.string.promo_bottom_sheet_title)
    val buttonText = stringResource(R.string.promo_bottom_sheet_confirm_button)

    // Created once per composition, so the placeholder text is captured at that moment. Every
    // later edit replaces the value through the helper extensions.
    val state = remember {
        mutableStateOf(
            StandardInputFieldUiData(
                fieldId = "id",
                value = "",
                placeholder = placeholder,
            ),
        )
    }
    // The button starts disabled, which matches the empty field above.
    val buttonState = remember { ButtonState(buttonText) }

    // The sheet opens straight to full height, and hiding it skips the half-expanded stop.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )

    ViewCommandsEffect(viewModel.uiFlow) { commands ->
        when (commands) {
            // Disabling the field keeps the text from changing while the request that was sent
            // with it is still pending.
            PromoBottomSheetCommands.Loading -> {
                state.setInputState(InputFieldState.Disabled)
                buttonState.showLoading()
            }

            PromoBottomSheetCommands.Error -> {
                // Putting the button back in its default state lets the user retry with the same
                // code or edit it.
                state.setInputState(InputFieldState.Error)
                buttonState.showDefault()
            }

            // hide() suspends until the sheet animation ends, so Applied is reported only after
            // the sheet is gone. invokeOnCompletion still calls onDismiss if the coroutine is
            // cancelled, for example when the composition is left.
            PromoBottomSheetCommands.Close -> scope
                .launch {
                    sheetState.hide()
                    onAction(PromoBottomSheetAction.Applied)
                }
                .invokeOnCompletion {
                    onDismiss()
                }
        }
    }

    // The footer reads buttonState, so it redraws whenever the button changes. Its click sends the
    // field's current text, for example "SALE10", to applyPromoCode.
    DeliSheetCompose(
        state = sheetState,
        modifier = modifier,
        populateList = {
            item {
                // Reading state.value here makes this item recompose whenever the field data is
                // replaced.
                val value = state.value
                StandardInputField(
                    data = value,
                    onAction = { uiAction ->
                        state.handleInputAction(buttonState, uiAction)
                    },
                    modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
                )
            }
        },

        onDismiss = onDismiss,
        header = remember {
            // The header is remembered, so the title string from the first composition stays in
            // place.
            BottomSheetHeaderData(
                title = BottomSheetHeaderText.Value(title.toComponentText()),
            )
        },
        footer = {
            val data = buttonState.getButton()
            ButtonCompose(
                data = data,
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 0.dp)
                    .applyDefaultButtonModifier(data),
                onClick = {
                    viewModel.applyPromoCode(state.value.value)
                },
            )
        },
    )
}

/**
 * Copies the current data and changes only the state, so the id, text and placeholder are kept.
 */
private fun MutableState<StandardInputFieldUiData>.setInputState(newState: InputFieldState) {
    value = this.value.copy(state = newState)
}

/**
 * Builds fresh data that keeps only the id and placeholder. Other properties, including an Error
 * state set earlier, are not carried over and take the constructor's defaults.
 */
private fun MutableState<StandardInputFieldUiData>.setInputText(text: String) {
    value = StandardInputFieldUiData(
        fieldId = value.fieldId,
        value = text,
        placeholder = value.placeholder
    )
}

/**
 * Keeps the button in step with whether the field is empty. Typing "A" enables the button, and
 * deleting back to "" disables it again. Action-button and left-icon clicks change nothing.
 */
private fun MutableState<StandardInputFieldUiData>.handleInputAction(
    buttonState: ButtonState,
    uiAction: InputFieldUiAction,
) {
    when (uiAction) {
        is InputFieldUiAction.ActionButtonClick -> Unit
        is InputFieldUiAction.ClearTextClick -> {
            // An empty code cannot be submitted, so clearing the text also disables the button.
            setInputText("")
            buttonState.showDisabled()
        }
        is InputFieldUiAction.LeftIconClick -> Unit
        is InputFieldUiAction.TextChanged -> {
            val newText = uiAction.text
            setInputText(newText)
            if (newText.isEmpty()) {
                buttonState.showDisabled()
            } else {
                buttonState.showDefault()
            }
        }
    }
}
