/*
 * Renders a multiline text input on top of InputFieldLayout and sends every user event (text
 * edits, left icon taps, action button taps) through one onValueChange callback as
 * InputFieldUiAction values tagged with fieldId. The layout reports the text's line count through
 * onInputLayout. That count is kept in local state and passed to the side contents, so the icon
 * and button stay centered for one line and move to the bottom once the text wraps. A positive
 * maxLength both truncates input and shows a counter. The second overload unpacks
 * MultilineInputFieldUiData into the full parameter list.
 */
package ru.belnolor.design_system.compose.text_input.multiline

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.common.clickableWithoutRipple
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.text_input.InputFieldLayout
import ru.belnolor.design_system.compose.text_input.InputFieldState
import ru.belnolor.design_system.compose.text_input.InputFieldStyle
import ru.belnolor.design_system.compose.text_input.InputFieldUiAction
import ru.belnolor.design_system.compose.text_input.colorFor
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.design_system.data.ComponentIcon

/**
 * A maxLength of zero or below turns off both truncation and the counter. The placeholder goes to
 * the layout's hint slot, while hint here is drawn as a caption below the field.
 */
@Suppress("LongMethod")
@Composable
public fun MultilineInputField(
    fieldId: String,
    value: String,
    placeholder: String,
    onValueChange: (InputFieldUiAction) -> Unit,
    modifier: Modifier = Modifier,
    state: InputFieldState = InputFieldState.Default,
    style: InputFieldStyle = InputFieldStyle.StandardInputFieldStyle,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    requester: FocusRequester = remember { FocusRequester() },
    hint: String? = null,
    maxLength: Int = -1,
    actionButton: ButtonUiData? = null,
    leftIcon: ComponentIcon.Image? = null,
) {
    // Line count of the latest text layout, used to align the side contents
    var lineCount by remember { mutableIntStateOf(0) }
    // Truncation happens only in the emitted action; value is not changed here. For example, with
    // maxLength 5, pasting "abcdefg" sends TextChanged with "abcde", and the caller must pass that
    // text back as value.
    InputFieldLayout(
        text = value,
        modifier = modifier.height(IntrinsicSize.Min),
        onValueChange = {
            val text = if (maxLength > 0 && it.length > maxLength) it.take(maxLength) else it
            onValueChange(
                InputFieldUiAction.TextChanged(
                    fieldId,
                    text,
                ),
            )
        },
        style = style,
        interactionSource = source,
        focusRequester = requester,
        hint = placeholder,
        onInputLayout = {
            lineCount = it.lineCount
        },
        leftIcon = {
            leftIcon
                ?.let {
                    // Composed only when leftIcon is non-null. It gets the latest lineCount, so it
                    // recomposes whenever the text wraps or unwraps.
                    DefaultLeftContent(
                        image = it,
                        lineCount = lineCount,
                        onClick = {
                            onValueChange(InputFieldUiAction.LeftIconClick(fieldId))
                        },
                    )
                }
        },
        rightIcon = {
            DefaultRightContent(
                lineCount = lineCount,
                maxLength = maxLength,
                value = value,
                actionButton = actionButton,
                onClick = {
                    onValueChange(InputFieldUiAction.ActionButtonClick(fieldId, actionButton?.uiAction))
                },
            )
        },
        bottomContent = {
            if (hint != null) {
                // The hint caption and its 4dp gap appear only for a non-null hint. Its color is
                // resolved from the current state through the style's hint color.
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = hint,
                    color = style.hintColor().colorFor(state),
                    style = textToken().caption.small.regularStyle,
                )
            }
        },
        state = state,
    )
}

/**
 * Places a 24dp clickable icon whose vertical position depends on lineCount.
 */
@Suppress("CognitiveComplexMethod")
@Composable
private fun DefaultLeftContent(
    image: ComponentIcon.Image,
    lineCount: Int,
    onClick: () -> Unit,
) {
    // A count of 0, which holds before the first text layout, or 1 gives Center; 2 or more gives
    // BottomCenter. Keying remember on lineCount recomputes the value only when the count changes.
    val align = remember(lineCount) {
        when {
            lineCount <= 1 -> Alignment.Center
            else -> Alignment.BottomCenter
        }
    }
    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        ComponentIconCompose(
            image = image,
            modifier = Modifier
                .size(24.dp)
                .align(align)
                .clickableWithoutRipple(onClick = onClick),
        )
    }
}

@Composable
private fun DefaultRightContent(
    lineCount: Int,
    maxLength: Int,
    value: String,
    actionButton: ButtonUiData?,
    onClick: () -> Unit,
) {
    // Picks the action button's vertical alignment in the Row: CenterVertically for 0 or 1 line,
    // Bottom for 2 or more.
    val horizontalAlign = remember(lineCount) {
        when {
            lineCount <= 1 -> Alignment.CenterVertically
            else -> Alignment.Bottom
        }
    }
    Row(
        modifier = Modifier.wrapContentSize(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The counter stays vertically centered whatever the line count, unlike the action button.
        if (maxLength > 0) {
            TextCounter(
                value = value,
                maxLength = maxLength,
                modifier = Modifier.align(Alignment.CenterVertically),
            )
        }
        // This 8dp gap is added even when neither the counter nor the button is shown.
        Spacer(Modifier.width(8.dp))
        // A tap calls onClick, which the caller turns into ActionButtonClick carrying this
        // button's uiAction.
        actionButton?.let {
            ButtonCompose(
                data = it,
                modifier = Modifier
                    .applyDefaultButtonModifier(it)
                    .align(horizontalAlign),
                onClick = onClick,
            )
        }
    }
}

@Composable
private fun TextCounter(value: String, maxLength: Int, modifier: Modifier = Modifier) {
    // Shows the current length against the limit, for example "3 / 10".
    Text(
        text = "${value.length} / $maxLength",
        modifier = modifier,
        color = if (maxLength > value.length) {
            colorToken().text.secondary.color1
        } else {
            colorToken().text.system.color1
        },
        style = textToken().caption.small.regularStyle,
    )
}

/**
 * Uses the default style, interaction source and focus-independent defaults of the main overload.
 * leftIcon defaults to data.leftIcon but can be overridden, for example with null to hide it.
 */
@Composable
public fun MultilineInputField(
    data: MultilineInputFieldUiData,
    onValueChange: (InputFieldUiAction) -> Unit,
    modifier: Modifier = Modifier,
    requester: FocusRequester = remember { FocusRequester() },
    leftIcon: ComponentIcon.Image? = data.leftIcon,
) {
    MultilineInputField(
        fieldId = data.fieldId,
        value = data.value,
        placeholder = data.placeholder,
        onValueChange = onValueChange,
        modifier = modifier,
        state = data.state,
        requester = requester,
        hint = data.hint,
        maxLength = data.maxLength,
        actionButton = data.actionButton,
        leftIcon = leftIcon,
    )
}
