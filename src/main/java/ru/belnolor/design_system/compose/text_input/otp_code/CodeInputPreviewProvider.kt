/*
 * Supplies CodeInput previews: an empty four-cell code, then one to four digits, then a full code
 * under Loading, Error and Disabled, and finally four digits in six cells.
 */
package ru.belnolor.design_system.compose.text_input.otp_code

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class CodeInputPreviewProvider : PreviewParameterProvider<CodeInputUiData> {

    /**
     * An empty four-cell code: the first preview and the base of the others.
     */
    private val uiData = CodeInputUiData(length = 4)

    /**
     * This is a getter, so each read builds a new sequence. Each copy keeps four cells unless
     * length is overridden.
     */
    override val values: Sequence<CodeInputUiData>
        get() = sequenceOf(
            uiData,
            uiData.copy(value = "1"),
            uiData.copy(value = "12"),
            uiData.copy(value = "123"),
            uiData.copy(value = "1234"),
            uiData.copy(value = "1235", state = CodeInputState.Loading),
            uiData.copy(value = "1235", state = CodeInputState.Error),
            uiData.copy(value = "1235", state = CodeInputState.Disabled),
            uiData.copy(value = "1234", length = 6),
        )
}
