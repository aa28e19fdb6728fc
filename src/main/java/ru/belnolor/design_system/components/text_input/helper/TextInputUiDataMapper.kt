/*
 * Builds the render model for one text input by merging fixed settings with the live
 * TextInputPayload, then wraps it with the id and padding. The text and focus come from the
 * payload, and the hint and error depend on it.
 */
package ru.belnolor.design_system.components.text_input.helper

import android.text.InputType
import ru.belnolor.design_system.components.text_input.TextInputData
import ru.belnolor.design_system.components.text_input.delegate.TextInputUiData
import ru.belnolor.design_system.components.text_input_holder.data.TextInputPayload
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText

class TextInputUiDataMapper {

    fun toUiData(
        id: String,
        hint: ComponentText,
        caption: ComponentText? = null,
        maxInputLength: Int? = null,
        isEnabled: Boolean = true,
        hasError: Boolean = false,
        padding: ComponentPadding = ComponentPadding.createHorizontalPadding(),
        payload: TextInputPayload,
        inputType: Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
    ): TextInputUiData {
        val data = TextInputData(
            id = id,
            text = payload.currentInput?.toComponentText(),
            hint = hint.takeIf { payload.currentInput.isNullOrEmpty() },
            maxInputLength = maxInputLength,
            isEnabled = isEnabled,
            isFocused = payload.hasFocus,
            hasError = hasError && !payload.hasFocus,
            inputType = inputType,
            caption = caption,
        )
        return TextInputUiData(
            id = id,
            textInputData = data,
            padding = padding,
        )
    }

}
