/*
 * Passes when the value, cast to String, fully matches a regex compiled once at construction. A
 * null value or a mismatch clears the flag and records errorString under fieldName.
 */
package ru.belnolor.registration.data.form.validator

import androidx.annotation.StringRes
import java.util.regex.Pattern

internal open class RegexpValidator(
	private val fieldName: String,
	private val pattern: String,
	@StringRes private val errorString: Int
) : Validator<String> {

	private val compiledPattern = Pattern.compile(pattern)

	override fun validate(value: Any?): Validator.ValidationResult = Validator.ValidationResult().apply {
		// An empty pattern accepts anything, including null, and records no error.
		if (pattern.isEmpty()) {
			return this
		}
		var res = false
		(value as String?)?.let {
			// matches() needs the whole string to match, e.g. "\\d+" accepts "123" but not "a123".
			res = compiledPattern.matcher(it).matches()
		}
		accumulate(res)
		if (!res) {
			addError(fieldName, errorString)
		}
	}
}
