/*
 * Builds TextAreaUiData from an id, a hint and the current TextInputPayload, choosing how the text
 * area looks in its present state. Empty input shows the hint on one line, and non-empty input
 * shows the text with up to five lines. When a max length is given and the field is focused, it
 * adds a coloured counter of current over max length and a stub formatted from max over max. Focus
 * also clears the error flag. Strings come from the Context passed in.
 */
package ru.belnolor.design_system.components.text_area.helper

import android.content.Context
import android.text.InputType

import androidx.compose.runtime.internal.StabilityInferred

import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.text_area.TextAreaData
import ru.belnolor.design_system.components.text_area.delegate.TextAreaUiData
import ru.belnolor.design_system.components.text_input_holder.data.TextInputPayload
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.data.text.TextSpan
import ru.belnolor.design_system.extensions.toComponentText

@StabilityInferred(parameters = 0)
class TextAreaUiDataMapper(
    private val context: Context,
) {

    /**
     * Only payload's currentInput and hasFocus are read; the other arguments pass straight into
     * the data, with multi-line, sentence-capitalised text as the default input type.
     */
    fun createUiData(
        id: String,
        hint: ComponentText,
        maxInputLength: Int? = null,
        icon: ComponentIcon.Image? = null,
        isEnabled: Boolean = true,
        hasError: Boolean = false,
        padding: ComponentPadding = ComponentPadding.horizontalPadding,
        payload: TextInputPayload,
        inputType: Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                InputType.TYPE_TEXT_FLAG_MULTI_LINE,
    ): TextAreaUiData {
        // Null and empty input both count as empty, so the hint shows only until the first
        // character is typed.
        val hintToShow = if (payload.currentInput.isNullOrEmpty()) {
            hint
        } else {
            null
        }
        // An empty string is still converted, so text is null only when currentInput is null.
        val textToShow = payload.currentInput?.toComponentText()
        // A single line while empty, up to five lines once there is input
        val maxLines = if (payload.currentInput.isNullOrEmpty()) {
            1
        } else {
            5
        }
        // The counter appears only while focused with a limit; null input counts as length 0, so
        // no input with a limit of 200 formats 0 and 200.
        val counterText = if (maxInputLength != null && payload.hasFocus) {
            createCounterText(payload.currentInput?.length ?: 0, maxInputLength)
        } else {
            null
        }
        // The stub puts the limit in both slots, for example 200 and 200, whatever the current
        // length.
        val maxCounterText = if (maxInputLength != null && payload.hasFocus) {
            createMaxCounterText(maxInputLength)
        } else {
            null
        }
        val textAreaData = TextAreaData(
            id = id,
            text = textToShow,
            hint = hintToShow,
            counter = counterText,
            counterStub = maxCounterText,
            icon = icon,
            maxLength = maxInputLength,
            maxLines = maxLines,
            isEnabled = isEnabled,
            isFocused = payload.hasFocus,
            hasError = if (payload.hasFocus) {
                // A focused field never shows an error; the caller's hasError applies only while
                // unfocused.
                false
            } else {
                hasError
            },
            inputType = inputType,
        )
        return TextAreaUiData(
            id = id,
            textAreaData = textAreaData,
            padding = padding,
        )
    }

    private fun createCounterText(currentLength: Int, maxLength: Int): ComponentText {
        val counterText = context.getString(R.string.text_area_counter_format, currentLength, maxLength)
        // One colour span covers the whole formatted string, from index 0 to its length.
        return ComponentText(
            value = counterText,
            spans = listOf(
                TextSpan.Color(
                    color = if (currentLength < maxLength) {
                        // Lengths below the limit use the normal colour; reaching it, such as 150
                        // of 150, switches to the limit colour.
                        R.color.text_area_counter
                    } else {
                        R.color.text_area_counter_limit
                    },
                    startIndex = 0,
                    endIndex = counterText.length,
                )
            )
        )
    }

    private fun createMaxCounterText(maxLength: Int): ComponentText {
        // Uses the same format as the live counter, unstyled.
        val counterText = context.getString(R.string.text_area_counter_format, maxLength, maxLength)
        return counterText.toComponentText()
    }
}
