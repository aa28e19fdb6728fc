/*
 * Supplies Compose preview tooling with sample states for the multiline input field. One empty
 * base value is varied through data-class copy calls. The variants cover combinations of value,
 * hint, a counter limit of 40, error and disabled states, a left icon and a small action button.
 * Each combination becomes one rendered preview.
 */
package ru.belnolor.design_system.compose.text_input.multiline

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.text_input.DefaultInputFieldComponent
import ru.belnolor.design_system.compose.text_input.InputFieldState
import ru.belnolor.design_system.data.ComponentIcon

/**
 * Preview functions pick this class through a preview-parameter annotation, and the tooling
 * renders one preview per element of values.
 */
class MultilineInputFieldPreviewProvider : PreviewParameterProvider<MultilineInputFieldUiData> {

    /**
     * Holds the shared starting point for every variant: an empty value and a placeholder. Each
     * later entry copies it and overrides only the fields it exercises.
     */
    private val baseData = MultilineInputFieldUiData(
        fieldId = "fieldId",
        value = "",
        placeholder = "Placeholder",
    )

    /**
     * One drawable instance is reused by every variant that shows a left icon.
     */
    private val leftIcon: ComponentIcon.Image = ComponentIcon.Image.Drawable(R.drawable.ic_filter_outline)

    /**
     * The getter builds a fresh sequence of 13 entries on each read, so the action buttons are
     * recreated every time. Two entries set a value longer than the 40-character maxLength, which
     * shows how text past the limit renders.
     */
    override val values: Sequence<MultilineInputFieldUiData>
        get() = sequenceOf(
            baseData,
            baseData.copy(
                value = "Введенный текст",
                actionButton = DefaultInputFieldComponent.createSmallButton("Click me")
            ),
            baseData.copy(
                value = "Введенный текст счетчиком",
                hint = "Подсказка о поле",
                maxLength = 40,
                actionButton = DefaultInputFieldComponent.createSmallButton("Click me")
            ),
            baseData.copy(
                hint = "Подсказка о поле",
                maxLength = 40
            ),
            baseData.copy(
                value = "Ошибка",
                hint = "Подсказка о поле",
                maxLength = 40,
                state = InputFieldState.Error
            ),

            baseData.copy(
                value = "Поле которое можно стереть",
                hint = "Подсказка о поле",
            ),
            baseData.copy(
                value = "Поле которое можно стереть",
                hint = "Подсказка о поле",
                actionButton = DefaultInputFieldComponent.createSmallButton("Click me")
            ),
            baseData.copy(
                value = "Поле с левой иконкой",
                hint = "Подсказка о поле",
                leftIcon = leftIcon,
            ),
            baseData.copy(
                placeholder = "Очень очень очень длинный Placeholder",
                hint = "Подсказка о поле",
                leftIcon = leftIcon,
            ),
            baseData.copy(
                value = "Длинный длинный длинный длинный длинный длинный длинный длинный длинный",
                hint = "Подсказка о поле",
                maxLength = 40
            ),
            baseData.copy(
                placeholder = "Отключенное поле",
                hint = "Подсказка о поле",
                state = InputFieldState.Disabled,
                leftIcon = leftIcon,
                actionButton = DefaultInputFieldComponent.createSmallButton(
                    text = "Click me",
                    componentState = ComponentState.Disabled,
                )
            ),
            baseData.copy(
                value = "Полный комплект",
                hint = "Подсказка о поле",
                maxLength = 40,
                state = InputFieldState.Disabled,
                leftIcon = leftIcon,
                actionButton = DefaultInputFieldComponent.createSmallButton("Click me")
            ),
            baseData.copy(
                value = "Полный комплект c очень длинным текстом, который не уместится в одну строчку",
                hint = "Подсказка о поле",
                maxLength = 40,
                state = InputFieldState.Disabled,
                leftIcon = leftIcon,
                actionButton = DefaultInputFieldComponent.createSmallButton("Click me")
            ),
        )
}
