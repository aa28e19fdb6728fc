package ru.belnolor.design_system.compose.text_input.otp_code

import androidx.compose.runtime.Stable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList

/**
 * Класс, управляющий состоянием всего компонента ввода кода подтверждения,
 * состоящего из нескольких ячеек [CodeInputFieldUiData].
 *
 * @param uiData Конфигурация UI для всей группы полей ввода кода подтверждения.
 * @param keyboardOpen Флаг, указывающий, открыта ли программная клавиатура.
 */
@Stable
internal class CodeInputGroupState(
    private val uiData: CodeInputUiData,
    private val keyboardOpen: Boolean,
) {
    /**
     * This is read only once from uiData; later changes to uiData.state take effect only when
     * remember creates a new instance.
     */
    private var state: CodeInputState = uiData.state

    private val mutableFields: SnapshotStateList<CodeInputFieldUiData> = buildFields(uiData.value).toMutableStateList()

    val fields: List<CodeInputFieldUiData>
        get() = mutableFields

    private fun buildFields(codeText: String): List<CodeInputFieldUiData> {
        // Filtering runs before truncation, so a non-digit does not take a slot. For example, length 4 and
        // "12a45" gives "1245", which counts as filled.
        val sanitizedContent = codeText.filter { it.isDigit() }.take(uiData.length)
        val isCodeFilled = uiData.length == sanitizedContent.length

        return (0..<uiData.length).map { index ->
            val value = sanitizedContent.getOrNull(index)

            createField(isCodeFilled, sanitizedContent.length, index, value)
        }
    }

    private fun createField(
        isCodeFilled: Boolean,
        codeLength: Int,
        charIndex: Int,
        charValue: Char?,
    ): CodeInputFieldUiData {
        // Branch order matters: Disabled overrides every other state, even on a filled code.
        val fieldState = when {
            state is CodeInputState.Disabled -> CodeInputFieldState.Disabled
            isCodeFilled && state is CodeInputState.Default -> CodeInputFieldState.Filled
            isCodeFilled && state is CodeInputState.Loading -> CodeInputFieldState.Loading
            isCodeFilled && state is CodeInputState.Error -> CodeInputFieldState.Error
            // Only the first empty cell is marked, and only while the keyboard is open. A filled
            // code never matches, because codeLength equals length.
            charIndex == codeLength && keyboardOpen -> CodeInputFieldState.InProgress
            else -> CodeInputFieldState.Default
        }

        return CodeInputFieldUiData(charIndex, fieldState, uiData.placeHolder, charValue)
    }

    /** Текущий код подтверждения, собранный из значений всех ячеек ввода. */
    val code: String
        get() = fields.mapNotNull { it.value }.joinToString(separator = "")

    /** `true`, если все [CodeInputUiData.length] ячеек ввода заполнены и группа в состоянии [CodeInputState.Default]. */
    val isComplete: Boolean
        get() = code.length == uiData.length && state is CodeInputState.Default

    /**
     * Обновляет состояние полей ввода на основе очередной последовательности введённого текста.
     * Состояние группы сбрасывается в [CodeInputState.Default]. Если группа была в состоянии
     * [CodeInputState.Error] и длина [text] превышает [CodeInputUiData.length],
     * то остаётся только последний введённый символ.
     *
     * @param text новая строка кода, которую необходимо отобразить.
     */
    fun setCode(text: String) {
        // Identical text returns early, so the current state, including Error, is kept.
        if (text == this.code) return

        val exceedsLength = text.length > uiData.length
        // After an error, input longer than the code restarts from the last typed character. For
        // example, length 4 and "12345" gives "5".
        val newText = if (state is CodeInputState.Error && exceedsLength) {
            text.lastOrNull()?.toString().orEmpty()
        } else {
            text
        }
        state = CodeInputState.Default

        // The same snapshot list is refilled in place, so readers of fields see the update.
        mutableFields.clear()
        mutableFields.addAll(buildFields(newText))
    }
}
