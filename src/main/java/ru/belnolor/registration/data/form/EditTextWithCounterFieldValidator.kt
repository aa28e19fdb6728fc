/*
 * Validates its owner's value: non-empty text passes, while null or empty text fails with an error
 * under the owner's name.
 */
package ru.belnolor.registration.data.form

import ru.belnolor.registration.data.form.validator.Validator

internal class EditTextWithCounterFieldValidator : Validator<String> {

    /**
     * Must be assigned before validate runs, or reading it throws.
     */
    lateinit var owner: EditTextWithCounterField

    override fun validate(inputValue: Any?): Validator.ValidationResult {
        val sequence = owner.value as CharSequence?
        if (sequence != null && sequence.length != 0) {
            return Validator.ValidationResult()
        }
        return Validator.ValidationResult(false).apply {
            addError(owner.name!!, 0)
        }
    }
}
