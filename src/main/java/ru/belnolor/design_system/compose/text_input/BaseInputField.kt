@file:OptIn(ExperimentalMaterial3Api::class)

package ru.belnolor.design_system.compose.text_input

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Базовый компонент ввода текста для полей ввода
 *
 * @param text значение текста.
 * @param onValueChange обратный вызов для обновления текста.
 * Пример состояния:
 * ```kotlin
 * var text by remember { mutableStateOf("") }
 * CallInputField(
 *     text = text,
 *     onValueChange = { value -> text = value },
 *     ...
 * )
 * ```
 * @param style стиль компонента.
 * @param focusRequester запрос фокуса. Пример:
 * ```kotlin
 * val focusRequester = remember { FocusRequester() }
 * LaunchedEffect(true) {
 *     focusRequester.requestFocus()
 * }
 * ```
 * @param interactionSource использование BasicTextField для тестирования.
 * Пример:
 * ```kotlin
 * val interactionSource = remember { MutableInteractionSource() }
 * ```
 * @param modifier модификатор.
 * @param enabled управляет тем, является ли текстовое поле однострочным.
 * @param hint текст плейсхолдера.
 * @param contentPadding отступы вокруг `container` и `label`.
 * Значение по умолчанию — `PaddingValues(0.dp)`.
 * @param state текущее состояние `CallInputField`.
 * @param singleLine управление доступностью (`enabled`) текстового поля.
 * @param keyboardOptions [KeyboardOptions] программной клавиатуры.
 * @param keyboardActions [KeyboardActions] для обработки действий, инициированных программной клавиатурой.
 * @param onTextLayout обратный вызов, который вызывается при применении результата измерения базового поля.
 * Значение по умолчанию — пустое лямбда-выражение.
 */
@Composable
internal fun BaseInputField(
    text: String,
    onValueChange: (String) -> Unit,
    style: InputFieldStyle,
    focusRequester: FocusRequester,
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier,
    hint: String? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    state: InputFieldState = InputFieldState.Default,
    enabled: Boolean = false,
    singleLine: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) {
    // The style's text color for the current state overrides any color already set in
    // style.textStyle, since merge prefers the non-unspecified values of the argument.
    val mergedTextStyle = style.textStyle().merge(
        TextStyle(
            color = style.textColor().colorFor(state)
        )
    )
    // The Material colors are derived per state on each composition, so a change of
    // InputFieldState updates the text color without any remembered value.
    val inputFieldColors = style.toTextInputColors(state)
    val cursorColors = style.cursorColor()
    // Keyed on the cursor color so the selection colors are rebuilt only when the style's cursor
    // color changes, not on every recomposition caused by typing.
    val inputFieldTextSelectionColors = remember(cursorColors) {
        // Both selection colors come from the cursor's default color: handles at 50% alpha,
        // highlighted text background at 20% alpha, so selection always matches the cursor tint.
        TextSelectionColors(
            handleColor = cursorColors.defaultColor.copy(alpha = 0.5f),
            backgroundColor = cursorColors.defaultColor.copy(alpha = 0.2f)
        )
    }
    // BasicTextField reads selection colors from LocalTextSelectionColors rather than from a
    // parameter, so the style-derived colors must be provided around it.
    CompositionLocalProvider(LocalTextSelectionColors provides inputFieldTextSelectionColors) {
        BasicTextField(
            modifier = modifier.focusRequester(focusRequester),
            value = text,
            onValueChange = onValueChange,
            enabled = singleLine,
            readOnly = false,
            textStyle = mergedTextStyle,
            singleLine = enabled,
            minLines = 1,
            visualTransformation = VisualTransformation.None,
            onTextLayout = onTextLayout,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(style.cursorColor().defaultColor),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            decorationBox = { innerTextField ->
                TextFieldDefaults.DecorationBox(
                    value = text,
                    innerTextField = innerTextField,
                    singleLine = enabled,
                    isError = false,
                    enabled = state !is InputFieldState.Disabled,
                    interactionSource = interactionSource,
                    visualTransformation = VisualTransformation.None,
                    label = null,
                    placeholder = {
                        if (!hint.isNullOrEmpty()) {
                            // The placeholder uses the unmerged style.textStyle with its own state
                            // color. It is limited to one line with an ellipsis, so a long hint
                            // never makes the field taller. Nothing is drawn for a null or empty
                            // hint.
                            Text(
                                modifier = Modifier.fillMaxWidth(),
                                text = hint,
                                color = style.placeholderColor().colorFor(state = state),
                                style = style.textStyle(),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    },
                    colors = inputFieldColors,
                    contentPadding = contentPadding
                )
            }
        )
    }
}

/**
 * Layout поля ввода с раскладкой [leftIcon] [содержимое] [rightIcon] и [bottomContent]
 *
 * @param text Значение текста.
 *
 * @param onValueChange Обратный вызов для обновления текста.
 * Пример состояния
 * ```kotlin
 * var text by remember { mutableStateOf("") }
 * CallInputField(
 *     text = text,
 *     onValueChange = { value -> text = value },
 *     ...
 * )
 * ```
 *
 * @param style Стиль компонента.
 *
 * @param focusRequester Запрос фокуса. Пример
 * ```kotlin
 * val focusRequester = remember { FocusRequester() }
 * LaunchedEffect(true) {
 *     focusRequester.requestFocus()
 * }
 * ```
 *
 * @param interactionSource Используешь BasicTextField для тестирования.
 *  Пример:
 *  ```kotlin
 *  val interactionSource = remember { MutableInteractionSource() }
 *  ```
 *
 * @param modifier Modifier.
 *
 * @param enabled Управляет тем, является ли поле ввода однострочным
 *
 * @param hint текст плейсхолдера.
 *
 * @param state Текущее состояние CallInputField
 * @param onInputLayout Обратный вызов, который вызывается после завершения измерения [BaseInputField],
 * а также когда состояние всех дочерних [Layout]s было обработано
 *
 * @param leftIcon иконка левее поля ввода
 * @param rightIcon иконка правее поля ввода
 * @param bottomContent лейбл под полем ввода
 *
 */
@Composable
fun InputFieldLayout(
    text: String,
    onValueChange: (String) -> Unit,
    style: InputFieldStyle,
    interactionSource: MutableInteractionSource,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
    hint: String? = null,
    enabled: Boolean = false,
    state: InputFieldState = InputFieldState.Default,
    onInputLayout: (TextLayoutResult) -> Unit = {},
    leftIcon: (@Composable () -> Unit)? = null,
    rightIcon: (@Composable () -> Unit)? = null,
    bottomContent: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    // The Column fills the width and wraps its height, so bottomContent stacks directly under the
    // bordered row with no extra space.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // The border and background are drawn with the same cornerShape, so the fill is clipped to
        // the outline. Padding is applied after both, so it insets the content but not the border
        // or the fill.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(width = 1.dp, color = style.borderColor().colorFor(state), shape = style.cornerShape())
                .background(color = style.backgroundColor().colorFor(state), shape = style.cornerShape())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // When an icon is null nothing is emitted, and spacedBy adds no gap for it, so the
            // field starts at the row padding.
            leftIcon?.invoke()
            // weight(1f) makes the text field take all width left after the icons. It is measured
            // after the unweighted icons, so icons keep their natural size.
            BaseInputField(
                text = text,
                onValueChange = onValueChange,
                style = style,
                focusRequester = focusRequester,
                interactionSource = interactionSource,
                modifier = Modifier.weight(1f),
                hint = hint,
                contentPadding = PaddingValues(0.dp),
                state = state,
                enabled = enabled,
                singleLine = state !is InputFieldState.Disabled,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                onTextLayout = onInputLayout
            )
            rightIcon?.invoke()
        }
        // bottomContent sits outside the bordered Row, so it is drawn below the border and not on
        // the field background.
        bottomContent?.invoke()
    }
}

/**
 * Starts from the Material defaults and overrides only text, container and indicator colors.
 * Containers and indicators are transparent because the outer Row draws the background and the
 * border. Text has the same color in focused, unfocused and disabled modes because the color comes
 * from InputFieldState, not from the Material focus state.
 */
@Composable
private fun InputFieldStyle.toTextInputColors(
    state: InputFieldState
): TextFieldColors = TextFieldDefaults.colors().copy(
    focusedTextColor = textColor().colorFor(state = state),
    unfocusedTextColor = textColor().colorFor(state = state),
    disabledTextColor = textColor().colorFor(state = state),
    focusedContainerColor = Color.Transparent,
    unfocusedContainerColor = Color.Transparent,
    disabledContainerColor = Color.Transparent,
    focusedIndicatorColor = Color.Transparent,
    unfocusedIndicatorColor = Color.Transparent,
    disabledIndicatorColor = Color.Transparent,
    errorIndicatorColor = Color.Transparent
)
