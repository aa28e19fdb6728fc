/*
 * A String Field for text input that starts with an empty value and a validator that rejects empty
 * text. Hint and input type are set through setters that return the field itself, so calls can
 * chain.
 */
package ru.belnolor.registration.data.form

import androidx.annotation.StringRes
import ru.belnolor.registration.data.form.validator.Validator

internal class EditTextField(
    name: String,
    @StringRes displayName: Int
) : Field<String>(name, displayName) {

    @StringRes
	var hint: Int? = null
        private set
    var inputType: EdtInputType = EdtInputType.COMMON
        private set

    fun setHint(hint: Int): EditTextField {
        this.hint = hint
        return this
    }

    fun setInputType(inputType: EdtInputType): EditTextField {
        this.inputType = inputType
        return this
    }

    init {
        // Runs after Field's initializers, so the empty string replaces Field's null value.
        setValue("")
        setValidator(object : Validator<String> {
            override fun validate(inputValue: Any?): Validator.ValidationResult {
                // Reads the field's own value and ignores inputValue, so the initial empty string
                // fails until setValue stores non-empty text.
                val sequence = value as CharSequence?
                if (sequence != null && sequence.length != 0) {
                    return Validator.ValidationResult()
                }
                return Validator.ValidationResult(false).apply {
                    addError(name, 0)
                }
            }
        })
    }
}
