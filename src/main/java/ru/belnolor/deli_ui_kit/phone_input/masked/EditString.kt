package ru.belnolor.deli_ui_kit.phone_input.masked

/**
 * Данные о текущей редактируемой строке
 */
class EditString(
    /**
     * Значение введенное в поле
     */
    var value: CharSequence,
    var caretPosition: Int,
    val hint: EditHint?,
) {
    /**
     * Mutates this instance and returns it so calls can be chained.
     */
    fun withCaretPosition(position: Int): EditString {
        caretPosition = position
        return this
    }

    /**
     * Заменяет текущее значение строки
     */
    fun replaceValue(newValue: CharSequence, placeHolder: String?): EditString {
        var newValue: CharSequence? = newValue
        if (hint != null) {
            //put hint on textual UI component
            if (placeHolder == null || "" == placeHolder) {
                newValue = newValue
            } else {
                // The placeholder tail is appended only when a hint object exists; otherwise the
                // raw value is kept.
                newValue = hint.withHint(newValue.toString(), placeHolder)
            }
        }
        value = newValue ?: value
        return this
    }
}
