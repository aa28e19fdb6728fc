/*
 * Validates its owner TextField: a null value fails with an error under the owner's name, and any
 * other value passes.
 */
package ru.belnolor.registration.data.form

import ru.belnolor.registration.data.form.validator.Validator

internal class TextFieldValidator : Validator<String> {

	/**
	 * Must be assigned before validate, or the lateinit read throws.
	 */
	lateinit var owner: TextField

	override fun validate(inputValue: Any?): Validator.ValidationResult {
		if (owner.value == null) {
			return Validator.ValidationResult(false).apply {
				addError(owner.name!!, 0)
			}
		}
		return Validator.ValidationResult()
	}
}
