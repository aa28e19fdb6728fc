/*
 * Supplies a fixed set of standard input field samples to Compose previews through
 * PreviewParameterProvider. Every sample is a copy of one base configuration with a few fields
 * changed, so fields it does not touch, such as the id and placeholder, carry over. The samples
 * run from the bare field through hint, error, clear, left icon and action button combinations to
 * a disabled field and one with every option set.
 */
package ru.belnolor.design_system.compose.text_input.standard

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.text_input.DefaultInputFieldComponent
import ru.belnolor.design_system.compose.text_input.InputFieldHint
import ru.belnolor.design_system.compose.text_input.InputFieldState
import ru.belnolor.design_system.data.ComponentIcon

/**
 * Internal, so only this module's previews can use it. The preview tooling creates the instance
 * and reads values, and the class keeps no state beyond two values fixed at construction.
 */
@StabilityInferred(parameters = 0)
internal class StandardInputFieldPreviewProvider : PreviewParameterProvider<StandardInputFieldUiData> {

    /**
     * One image shared by every sample that sets iconLeft. The clear text icons instead come from
     * a fresh createIcon call in each sample, so the left icon is built once per provider while
     * those are rebuilt on each read of values.
     */
    private val icon: ComponentIcon.Image = DefaultInputFieldComponent.createIcon()

    /**
     * Starting point for every sample. The value is empty, so the placeholder shows unless a copy
     * sets value, and there is no hint, icon or button, with state and keyboard settings left at
     * their defaults.
     */
    private val baseData = StandardInputFieldUiData(
        fieldId = "fieldId",
        value = "",
        placeholder = "Placeholder",
    )

    /**
     * A getter, not a stored sequence, so each read builds twelve new copies and new buttons, and
     * their order is the order previews show. The error sample pairs an Error hint with the Error
     * state, and the disabled sample also passes ComponentState.Disabled to its button, so the
     * field and button match.
     */
    override val values: Sequence<StandardInputFieldUiData>
        get() = sequenceOf(
            // Default
            baseData,
            // Default + Text + Button
            baseData.copy(
                value = "Введенный текст",
                actionButton = DefaultInputFieldComponent.createSmallButton("Click me")
            ),
            // Text + Hint + Button
            baseData.copy(
                value = "value",
                hint = InputFieldHint.Default("Подсказка о поле"),
                actionButton = DefaultInputFieldComponent.createSmallButton("Click me")
            ),
            // Default + Hint
            baseData.copy(
                hint = InputFieldHint.Default("Подсказка о поле"),
            ),
            // Default + Error + Hint
            baseData.copy(
                value = "Ошибка",
                hint = InputFieldHint.Error("Описание ошибки"),
                state = InputFieldState.Error
            ),
            // Clear button
            baseData.copy(
                value = "Поле которое можно стереть",
                hint = InputFieldHint.Default("Подсказка о поле"),
                iconClearText = DefaultInputFieldComponent.createIcon()
            ),
            // Clear button + Button + Hint
            baseData.copy(
                value = "Поле которое можно стереть",
                hint = InputFieldHint.Default("Подсказка о поле"),
                iconClearText = DefaultInputFieldComponent.createIcon(),
                actionButton = DefaultInputFieldComponent.createSmallButton("Click me"),
            ),
            // Left icon + Hint
            baseData.copy(
                value = "Поле с левой иконкой",
                hint = InputFieldHint.Default("Подсказка о поле"),
                iconLeft = icon
            ),
            // Left icon + Placeholder + Hint
            baseData.copy(
                placeholder = "Очень очень очень длинный Placeholder",
                hint = InputFieldHint.Default("Подсказка о поле"),
                iconLeft = icon
            ),
            // Text + Clear button + Hint
            baseData.copy(
                value = "Длинный длинный длинный длинный длинный длинный",
                hint = InputFieldHint.Default("Подсказка о поле"),
                iconClearText = DefaultInputFieldComponent.createIcon()
            ),
            // Disabled + Placeholder + Hint + Left icon + Button
            baseData.copy(
                placeholder = "Отключенное поле",
                hint = InputFieldHint.Default("Подсказка о поле"),
                state = InputFieldState.Disabled,
                iconLeft = icon,
                actionButton = DefaultInputFieldComponent.createSmallButton(
                    "Click me",
                    ComponentState.Disabled
                )
            ),
            // Text + Hint + Left icon + Clear button + Button
            baseData.copy(
                value = "Полный комплект",
                hint = InputFieldHint.Default("Подсказка о поле"),
                iconLeft = icon,
                iconClearText = DefaultInputFieldComponent.createIcon(),
                actionButton = DefaultInputFieldComponent.createSmallButton("Click me"),
            ),

            )
}
