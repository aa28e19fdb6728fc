/*
 * Draws a numeric code entry as a BasicTextField whose inner text is never drawn; its decoration
 * box shows one cell for each entry in the group state's fields. The IME inset feeds a keyboard
 * flag into rememberCodeInputGroupState along with the incoming data. Each edit goes through
 * onCodeChanged, which stores the text in the group state and reports it as Changed. When the
 * state turns complete, a LaunchedEffect hides the keyboard and sends Filled. Focus is requested
 * once on entry so that typing can begin.
 */
package ru.belnolor.design_system.compose.text_input.otp_code

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.theme.AppTheme

/**
 * Inputs group for inputting code.
 *
 * @param data Data for group UI.
 * @param onAction Action fun.
 * @param modifier Composable modifier.
 */
@Composable
fun CodeInput(
    data: CodeInputUiData,
    onAction: (CodeInputUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val keyboardOptions = remember {
        KeyboardOptions(keyboardType = KeyboardType.Number)
    }

    val keyboard by rememberKeyboardState()
    val state = rememberCodeInputGroupState(data, keyboard)
    // The value is rebuilt only when state.code changes, and the cursor is placed after the last
    // character so new digits are appended. For example, code "12" gives the selection
    // TextRange(2).
    val value = remember(state.code) {
        TextFieldValue(
            text = state.code,
            selection = TextRange(state.code.length),
        )
    }
    // Loading and Disabled turn off editing, so no onValueChange calls arrive. Error stays
    // editable so the user can correct the code.
    val enabled = data.state == CodeInputState.Default || data.state == CodeInputState.Error

    BasicTextField(
        value = value,
        onValueChange = { onCodeChanged(state, onAction, it) },
        modifier = modifier.focusRequester(focusRequester),
        enabled = enabled,
        keyboardOptions = keyboardOptions,
        // The inner text field is not drawn; only the code cells are shown.
        decorationBox = { _ ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With weight(1f), the cells split the row width evenly after the 4 dp gaps.
                state.fields.forEach { field ->
                    CodeInputField(
                        data = field,
                        modifier = Modifier
                            .size(44.dp, 64.dp)
                            .weight(1f),
                    )
                }
            }
        },
    )

    // The effect runs on first composition and again each time isComplete changes. Filled is sent
    // when the value becomes true, or at once if the code is already complete on entry, but not
    // again while it stays true.
    LaunchedEffect(state.isComplete) {
        if (state.isComplete) {
            keyboardController?.hide()
            onAction(CodeInputUiAction.Filled(state.code))
        }
    }

    // The Unit key makes this run once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

/**
 * Changed carries state.code read after setCode, so it reports whatever the state kept from the
 * new text, which may differ from newValue.text.
 */
private fun onCodeChanged(
    state: CodeInputGroupState,
    onAction: (CodeInputUiAction) -> Unit,
    newValue: TextFieldValue,
) {
    state.setCode(newValue.text)
    onAction(CodeInputUiAction.Changed(state.code))
}

@Composable
private fun CodeInputField(
    data: CodeInputFieldUiData,
    modifier: Modifier = Modifier,
) {
    val state = data.state
    // A filled cell shows its character, and an empty cell shows the placeholder.
    val text = data.value?.toString() ?: data.placeHolder
    val shape = AppTheme.shape
    val typography = AppTheme.typography
    val backgroundColor = state.toBackgroundColor()
    val borderColor = state.toBorderColor()
    // The value is passed as the receiver, and a null value is checked first, so an empty cell
    // uses the placeholder color in every state, Error included.
    val textColor = data.value.toTextColor(state)

    Box(
        modifier = modifier
            .background(backgroundColor, shape.roundCornerMedium)
            .border(1.dp, borderColor, shape.roundCornerMedium),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            modifier = Modifier.padding(16.dp),
            text = text,
            color = textColor,
            style = typography.bodyLargeMedium,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * This is true when the IME's bottom inset is above zero, and always true in preview mode, where
 * no keyboard appears. rememberUpdatedState keeps one State object and writes the latest value
 * into it on each recomposition.
 */
@Composable
private fun rememberKeyboardState(): State<Boolean> {
    val isPreview = LocalInspectionMode.current
    val density = LocalDensity.current
    return rememberUpdatedState(
        newValue =
            WindowInsets.ime.getBottom(density) > 0 ||
                isPreview,
    )
}

/**
 * Loading and Disabled share the disabled background, and Error uses the error style. Every other
 * state, InProgress included, falls to the default.
 */
@Composable
private fun CodeInputFieldState.toBackgroundColor() =
    when (this) {
        CodeInputFieldState.Loading -> CodeInputStyle.Default.backgroundColor.disabledColor
        CodeInputFieldState.Disabled -> CodeInputStyle.Default.backgroundColor.disabledColor
        CodeInputFieldState.Error -> CodeInputStyle.Error.backgroundColor.defaultColor
        else -> CodeInputStyle.Default.backgroundColor.defaultColor
    }

@Composable
private fun CodeInputFieldState.toBorderColor() =
    when (this) {
        // Only InProgress gets the selected border, which marks the cell being typed into.
        CodeInputFieldState.InProgress -> CodeInputStyle.Default.borderColor.selectedColor
        CodeInputFieldState.Loading -> CodeInputStyle.Default.borderColor.disabledColor
        CodeInputFieldState.Disabled -> CodeInputStyle.Default.borderColor.disabledColor
        CodeInputFieldState.Error -> CodeInputStyle.Error.borderColor.defaultColor
        else -> CodeInputStyle.Default.borderColor.defaultColor
    }

@Composable
private fun Char?.toTextColor(state: CodeInputFieldState?) =
    when {
        this == null -> CodeInputStyle.Default.placeHolderTextColor
        // These checks use `is` on a nullable state, so a null state falls through to the default
        // text color.
        state is CodeInputFieldState.Error -> CodeInputStyle.Error.textColor.defaultColor
        state is CodeInputFieldState.Loading -> CodeInputStyle.Default.textColor.disabledColor
        state is CodeInputFieldState.Disabled -> CodeInputStyle.Default.textColor.disabledColor
        else -> CodeInputStyle.Default.textColor.defaultColor
    }
