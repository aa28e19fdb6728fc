/*
 * Supplies sample FlyingInputFieldUiData values for the field previews, each copied from one base
 * with only a few fields changed.
 */
package ru.belnolor.design_system.compose.text_input.flying

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.text_input.InputFieldState
import ru.belnolor.design_system.data.ComponentIcon

class FlyingInputFieldPreviewProvider : PreviewParameterProvider<FlyingInputFieldUiData> {

    /**
     * Base sample: empty text, Filled state and a check icon, which every copy keeps unless it
     * overrides them.
     */
    private var base = FlyingInputFieldUiData(
        fieldId = "fieldId",
        value = "",
        placeholder = "Placeholder",
        state = InputFieldState.Filled,
        leftIcon = ComponentIcon.Image.Drawable(R.drawable.ic_vector_check),
    )

    /**
     * The getter builds a fresh sequence on each read, with seven samples covering typed text, a
     * long placeholder, error, loading, and Disabled both with and without text.
     */
    override val values: Sequence<FlyingInputFieldUiData>
        get() = sequenceOf(
            base,
            base.copy(value = "Введенный текст"),
            base.copy(placeholder = "Очень очень очень длинный Placeholder"),
            base.copy(value = "Ошибка", state = InputFieldState.Error),
            base.copy(value = "Поиск...", state = InputFieldState.Loading),
            base.copy(value = "Поле в статусе Disable", state = InputFieldState.Disabled),
            base.copy(value = "", state = InputFieldState.Disabled),
        )
}
