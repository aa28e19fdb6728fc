package ru.belnolor.deli_ui_kit.phone_input.masked

/**
 * Итератор строки [EditString]
 */
class EditStringIterator(private val editString: EditString?) {
    private var position = 0

    operator fun hasNext(): Boolean {
        // for entered string of form "abc|"
        return position <= editString!!.caretPosition
                // empty string case
                || position == 0 && editString.caretPosition == 0
    }

    /**
     * Следующий символ // current position is index of next char since current was shown already
     */
    operator fun next(): Char? {
        val hint = editString!!.hint
        if (null != hint) {
            // Hint characters are placeholder, not input, so iteration stops at the hint start.
            if (-1 != hint.hintStart && position >= hint.hintStart) {
                return null
            }
        }
        if (position >= editString.value.length) return null
        return editString.value[position++]
    }
}
