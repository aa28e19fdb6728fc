/*
 * Maps each FieldConstraint kind to a check on typed text, an error message and EditText settings.
 * isInputValid picks a check per subtype, getErrorMessage builds on it, and applyInputConstraints
 * either sets a length cap or clears filters and applies the keyboard type that getInputType
 * picks.
 */
package ru.fendatia.cbr.internal.core.presentation.util

import android.telephony.PhoneNumberUtils
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import ru.fendatia.cbr.internal.core.data.model.FieldConstraint
import ru.fendatia.cbr.internal.core.presentation.screen.base.TextValidators

fun FieldConstraint?.isInputValid(input: String?): Boolean {
    // No constraint or blank input counts as valid
    if (this == null || input.isNullOrBlank()) return true

    return when (this) {
        is FieldConstraint.TextRule -> isLettersOnly(input)
        is FieldConstraint.DecimalRule -> validator.isValid(input.toDoubleOrNull())
        is FieldConstraint.LettersRule -> TextValidators.EmailValidator.isValid(input)
        is FieldConstraint.MaxCountConstraint -> (input.toDoubleOrNull() ?: 0.0) <= max
        is FieldConstraint.MinValueConstraint -> (input.toDoubleOrNull() ?: 0.0) >= min
        is FieldConstraint.DigitsRule -> TextUtils.isDigitsOnly(input)
        is FieldConstraint.RegexRule -> pattern.toRegex().matches(input)
        is FieldConstraint.PhoneRule -> PhoneNumberUtils.isGlobalPhoneNumber(input)
        is FieldConstraint.MaxLengthRule -> input.length <= maxLength
        is FieldConstraint.MinLengthRule -> input.length >= minLength
        is FieldConstraint.OptionalRule -> true
        is FieldConstraint.NameRule -> TextValidators.EmailValidator.isValid(input)
    }
}

/**
 * Spaces are allowed, so "Anna Maria" passes, while a hyphen or a digit fails.
 */
private fun isLettersOnly(name: String): Boolean {
    for (n in name.toCharArray()) {
        if (!Character.isLetter(n) && !Character.isSpaceChar(n)) return false
    }
    return true
}

/**
 * A key missing from strings gives an empty message. Null input returns "" even when isRequired is
 * true, because the first branch needs non-null input and isInputValid accepts null.
 */
fun FieldConstraint?.getErrorMessage(
    strings: Map<String, String>,
    input: String?,
    isRequired: Boolean?
): String {
    return when {
        isRequired == true && input != null && input.isBlank() -> strings["sns_quiestionnaire_field_isRequired"].orEmpty()
        !isInputValid(input) -> strings["sns_quiestionnaire_field_isNotValid"].orEmpty()
        else -> ""
    }
}

/**
 * A MaxLengthRule sets a length cap and leaves inputType unchanged. Any other constraint, null
 * included, first clears the filters so that no earlier cap remains.
 */
fun FieldConstraint?.applyInputConstraints(editText: EditText?): Unit? {
    return when {
        this is FieldConstraint.MaxLengthRule -> {
            editText?.filters = arrayOf(InputFilter.LengthFilter(maxLength))
            Unit
        }

        else -> {
            editText?.filters = emptyArray()
            getInputType()?.let {
                editText?.inputType = it
            }
        }
    }
}

/**
 * Text, regex, phone and length rules get null here, and applyInputConstraints then leaves
 * inputType unchanged.
 */
fun FieldConstraint?.getInputType(): Int? {
    return when {
        this is FieldConstraint.MaxCountConstraint -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        this is FieldConstraint.MinValueConstraint -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        this is FieldConstraint.DecimalRule -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        this is FieldConstraint.DigitsRule -> InputType.TYPE_CLASS_NUMBER
        this is FieldConstraint.LettersRule -> InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        this is FieldConstraint.OptionalRule -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        this is FieldConstraint.NameRule -> InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        else -> null
    }
}
