package com.ixrevan.sns.core.data.source.applicant.remote

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import com.ixrevan.sns.core.R
import com.ixrevan.sns.core.common.getLocalizedString
import java.util.regex.Pattern

/**
 * Validates if the input string is a valid text based on the specified field format.
 *
 * @param input The input string to validate.
 * @return `true` if the input is valid according to the specified format, `false` otherwise.
 */
internal fun FieldFormat?.isValid(input: String?): Boolean {
    // A missing format puts no constraint on the input, so any value passes.
    if (this == null) return true
    // Empty or blank input always passes here; whether a value is required is checked separately
    // by getValidationError.
    if (input.isNullOrBlank()) return true
    return when (this) {
        is FieldFormat.Email ->
            Pattern.compile("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}\$").matcher(input).matches()
        is FieldFormat.Min -> input.length >= length
        is FieldFormat.Max -> input.length <= length
        is FieldFormat.MinValue -> {
            // Input that is not an integer counts as 0, so "abc" passes MinValue(0) but fails
            // MinValue(1).
            val number = input.toIntOrNull() ?: 0
            number >= value
        }
        is FieldFormat.MaxValue -> {
            // Input that is not an integer counts as 0, so "abc" passes MaxValue with any value of
            // 0 or more.
            val number = input.toIntOrNull() ?: 0
            number <= value
        }
        is FieldFormat.Between -> range.contains(input.toDoubleOrNull())
        is FieldFormat.Regex -> {
            // The match is not anchored unless the pattern itself uses ^ and $, so pattern "\d"
            // accepts "a1b".
            val regex = Regex(pattern)
            regex.containsMatchIn(input)
        }
        is FieldFormat.ValidPhone -> PhoneNumberUtils.isGlobalPhoneNumber(input)
        is FieldFormat.Numeric -> TextUtils.isDigitsOnly(input)
        is FieldFormat.AlphaSpaces -> input.all { it.isLetter() || it == ' ' }
    }
}

 /**
  * An empty string returns true because all() holds on no elements, and spaces are not letters, so
  * "Ann Lee" fails.
  */
 fun String.isAlphabetic(): Boolean = toCharArray().all { it.isLetter() }

/**
 * Gets the validation error message for the input string based on the specified field format and required status.
 * @param  context the context
 * @param  input the input string to validate
 * @param  required a flag indicating whether the field must not be empty
 * @return the validation error message, or an empty string if input is valid
 */
internal fun FieldFormat?.getValidationError(context: Context, input: String?, required: Boolean?): String {
    return when {
        // The required check runs first, so blank required input gets the required message instead
        // of the invalid one.
        required == true && input.isNullOrBlank() -> context.getLocalizedString(R.string.field_required_error).toString()

        !isValid(input) -> context.getLocalizedString(R.string.field_invalid_error).toString()
        else -> ""
    }
}

/**
 * The format an item's value must have, as the questionnaire's "format" string names it
 * (see Item.parseFieldFormat).
 */
internal sealed class FieldFormat {
    object Numeric : FieldFormat()
    object ValidPhone : FieldFormat()
    object Email : FieldFormat()
    object AlphaSpaces : FieldFormat()
    class Regex(val pattern: String) : FieldFormat()
    class Min(val length: Int) : FieldFormat()
    class Max(val length: Int) : FieldFormat()
    class MinValue(val value: Int) : FieldFormat()
    class MaxValue(val value: Int) : FieldFormat()
    class Between(val range: DoubleRange) : FieldFormat()
}

/**
 * Closed range of numbers; a value that is not a number is outside it.
 */
internal class DoubleRange(val min: Double, val max: Double) {
    fun contains(value: Double?): Boolean = value != null && value >= min && value <= max
}
