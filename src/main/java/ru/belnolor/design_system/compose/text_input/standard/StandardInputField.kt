/*
 * Builds a text input on top of InputFieldLayout and fills its left, right and bottom slots with
 * an optional tinted icon, a clear-text icon with an optional action button, and an optional hint
 * caption. Each user interaction becomes an InputFieldUiAction carrying fieldId and goes to the
 * single onAction callback. The field keeps no text of its own, so the caller must feed the new
 * text back through value. The data-class overload only unpacks StandardInputFieldUiData into the
 * parameter overload.
 */
package ru.belnolor.design_system.compose.text_input.standard

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.common.clickableWithoutRipple
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.text_input.InputFieldLayout
import ru.belnolor.design_system.compose.text_input.InputFieldHint
import ru.belnolor.design_system.compose.text_input.InputFieldState
import ru.belnolor.design_system.compose.text_input.InputFieldStyle
import ru.belnolor.design_system.compose.text_input.InputFieldUiAction
import ru.belnolor.design_system.compose.text_input.colorFor
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.design_system.data.ComponentIcon

/**
 * The default source and requester are remembered per call site, so they survive recomposition;
 * passing your own lets the caller watch interactions or move focus. The layout always receives
 * enabled = true, and state here only decides the tint and whether the clear icon appears.
 */
@Composable
public fun StandardInputField(
    fieldId: String,
    value: String,
    placeholder: String,
    onAction: (InputFieldUiAction) -> Unit,
    modifier: Modifier = Modifier,
    state: InputFieldState = InputFieldState.Default,
    style: InputFieldStyle = InputFieldStyle.StandardInputFieldStyle,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    requester: FocusRequester = remember { FocusRequester() },
    hint: InputFieldHint? = null,
    actionButton: ButtonUiData? = null,
    iconLeft: ComponentIcon.Image? = null,
    iconClearText: ComponentIcon.Image? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
): Unit = InputFieldLayout(
    text = value,
    onValueChange = remember(onAction, fieldId) { { dispatchTextChanged(onAction, fieldId, it) } },
    style = style,
    interactionSource = source,
    focusRequester = requester,
    modifier = modifier,
    hint = placeholder,
    enabled = true,
    state = state,
    leftIcon = { leftIcon(iconLeft, style, state, onAction, fieldId) },
    rightIcon = {
        trailingContent(
            value = value,
            state = state,
            image = iconClearText,
            onAction = onAction,
            fieldId = fieldId,
            actionButton = actionButton,
        )
    },
    bottomContent = { hintContent(hint, style) },
    keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions,
)

/**
 * Style, source and requester are not passed, so this overload always uses StandardInputFieldStyle
 * and call-site-remembered interaction and focus objects.
 */
@Composable
public fun StandardInputField(
    data: StandardInputFieldUiData,
    onAction: (InputFieldUiAction) -> Unit,
    modifier: Modifier = Modifier,
): Unit = StandardInputField(
    fieldId = data.fieldId,
    value = data.value,
    state = data.state,
    placeholder = data.placeholder,
    hint = data.hint,
    actionButton = data.actionButton,
    iconLeft = data.iconLeft,
    iconClearText = data.iconClearText,
    keyboardOptions = data.keyboardOptions,
    keyboardActions = data.keyboardActions,
    modifier = modifier,
    onAction = onAction,
)

/**
 * Kept top-level so the remembered onValueChange lambda captures only onAction and fieldId, and is
 * rebuilt only when one of them changes.
 */
private fun dispatchTextChanged(onAction: (InputFieldUiAction) -> Unit, fieldId: String, text: String): Unit =
    onAction(InputFieldUiAction.TextChanged(fieldId, text))

@Composable
private fun leftIcon(
    image: ComponentIcon.Image?,
    style: InputFieldStyle,
    state: InputFieldState,
    onAction: (InputFieldUiAction) -> Unit,
    fieldId: String,
) {
    // Without an image the left slot stays empty and has no click target.
    if (image == null) return
    // The tint is resolved for the current state, so the icon colour changes with it.
    val colorFilter = ColorFilter.tint(style.leftIconColor().colorFor(state))
    val onClick = remember(onAction, fieldId) { { onAction(InputFieldUiAction.LeftIconClick(fieldId)) } }
    // A fixed 24dp box keeps the tap area the same for any image size.
    ComponentIconCompose(
        image,
        modifier = Modifier.size(24.dp).clickableWithoutRipple(onClick = onClick),
        colorFilter = colorFilter,
    )
}

@Composable
private fun trailingContent(
    value: String,
    state: InputFieldState,
    image: ComponentIcon.Image?,
    onAction: (InputFieldUiAction) -> Unit,
    fieldId: String,
    actionButton: ButtonUiData?,
) {
    // The clear button is offered only for non-empty text in an editable field
    val isShownClearText = value.isNotEmpty()
        && state !is InputFieldState.Disabled
        && state !is InputFieldState.Loading
    // Both conditions are needed: for example, value "a" in Default state with an image shows the
    // icon, while value "" or a Loading state hides it.
    if (image != null && isShownClearText) {
        val onClick = remember(onAction, fieldId) { { onAction(InputFieldUiAction.ClearTextClick(fieldId)) } }
        // No colorFilter is given, so unlike the left icon this image keeps its own colours.
        ComponentIconCompose(
            image,
            modifier = Modifier.size(24.dp).clickableWithoutRipple(onClick = onClick),
        )
    }
    // The action button is shown whatever the text or state is, and it sits after the clear icon.
    if (actionButton != null) {
        val buttonModifier = Modifier.applyDefaultButtonModifier(actionButton)
        // actionButton is a key so that the captured uiAction is updated when the button data
        // changes.
        val onClick = remember(onAction, fieldId, actionButton) {
            { onAction(InputFieldUiAction.ActionButtonClick(fieldId, actionButton.uiAction)) }
        }
        ButtonCompose(actionButton, buttonModifier, onClick)
    }
}

@Composable
private fun hintContent(hint: InputFieldHint?, style: InputFieldStyle) {
    // A null hint adds neither the caption nor its spacer.
    if (hint != null) {
        HintBlock(hint, style)
    }
}

@Composable
private fun HintBlock(hint: InputFieldHint, style: InputFieldStyle) {
    // A 4dp gap separates the caption from the field above.
    Spacer(Modifier.height(4.dp))
    Text(
        text = hint.text,
        style = textToken().caption.large.regularStyle,
        color = if (hint is InputFieldHint.Default) {
            // Only InputFieldHint.Default uses the default colour, and any other hint subtype
            // falls to the error colour.
            style.hintColor().defaultColor
        } else {
            style.hintColor().errorColor
        }
    )
}
