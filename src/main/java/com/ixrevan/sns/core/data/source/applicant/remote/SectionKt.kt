/*
 * Turns the format, type and condition strings carried by Item fields into typed values used for
 * input handling. A format string is parsed into a FieldFormat, which validateValue uses to
 * produce an error message, while getInputType picks an Android keyboard type from the same
 * string. parseConditions breaks a condition expression into individual checks, and
 * getFieldTypeEnum maps the type name onto FieldTypeEnum. The functions share no state and can be
 * called in any order.
 */
@file:JvmName("SectionKt")

package com.ixrevan.sns.core.data.source.applicant.remote

import android.content.Context
import android.text.InputType

@Suppress("LongMethod", "ComplexMethod")
internal fun Item.validateValue(context: Context, fieldValue: String?): String? {
    // The format is parsed again on every call, and the result may be null. It is passed along
    // with the item's required flag.
    return parseFieldFormat().getValidationError(context, fieldValue, this.required)
}

@Suppress("ComplexMethod")
internal fun Item.parseFieldFormat(): FieldFormat? {
    // A null format yields null. The string is split on every colon. One part names a plain format
    // and two parts give a name and a parameter. Any other count yields null, for example
    // 'regex:a:b'.
    format?.let { f ->
        val params = f.split(":")
        if (params.size == 1) {
            // Unknown names yield null rather than throwing.
            return when (params[0]) {
                "numeric" -> FieldFormat.Numeric
                "validPhone" -> FieldFormat.ValidPhone
                "email" -> FieldFormat.Email
                "alphaSpaces" -> FieldFormat.AlphaSpaces
                else -> null
            }
        } else if (params.size == 2) {
            // Example: 'min:3' gives Min(3), while 'min:x' gives Min(Int.MIN_VALUE). An unreadable
            // minimum therefore becomes the widest bound, and an unreadable maximum becomes
            // Int.MAX_VALUE.
            return when (params[0]) {
                "regex" -> FieldFormat.Regex(params[1])
                "min" -> FieldFormat.Min(params[1].toIntOrNull() ?: Int.MIN_VALUE)
                "max" -> FieldFormat.Max(params[1].toIntOrNull() ?: Int.MAX_VALUE)
                "min_value" -> FieldFormat.MinValue(params[1].toIntOrNull() ?: Int.MIN_VALUE)
                "max_value" -> FieldFormat.MaxValue(params[1].toIntOrNull() ?: Int.MAX_VALUE)
                "between" -> {
                    // Example: 'between:1,5' gives a range from 1.0 to 5.0, and 'between:2' gives
                    // 2.0 up to the largest double.
                    val values = params[1].split(",")
                    // An unreadable lower bound falls back to the most negative double. A missing
                    // or unreadable upper bound falls back to the largest double.
                    val min = values[0].toDoubleOrNull() ?: -Double.MAX_VALUE
                    val max = values.getOrNull(1)?.toDoubleOrNull() ?: Double.MAX_VALUE
                    FieldFormat.Between(DoubleRange(min, max))
                }
                else -> null
            }
        }
    }
    return null
}

@Suppress("ComplexMethod")
internal fun Item.getInputType(): Int {
    // The input type must be chosen from the key alone, so here toKeyValue is used instead of
    // parseFieldFormat.
    return if (!format.isNullOrEmpty()) {
        val split = format.toKeyValue(":")
        // Keys that are not listed fall back to plain text.
        if (split != null) {
            return when (split.key) {
                "regex", "min", "max" -> InputType.TYPE_CLASS_TEXT
                "min_value", "max_value" -> InputType.TYPE_CLASS_NUMBER
                "between" -> InputType.TYPE_CLASS_NUMBER
                else -> InputType.TYPE_CLASS_TEXT
            }
        } else {
            // Without a separator, only the exact string 'numeric' gets a number keyboard that
            // also accepts a decimal point. 'email' and every other value stay plain text.
            if (format == "numeric") {
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            } else {
                InputType.TYPE_CLASS_TEXT
            }
        }
    } else {
        InputType.TYPE_CLASS_TEXT
    }
}

// Splits a condition expression on the logic operators and turns each part into a check
internal fun parseConditions(condition: String?): List<CheckCondition> {
    val list = mutableListOf<CheckCondition>()
    // A null condition gives an empty list. Both operators are split on at once, so the operator
    // that joined two parts is not kept, and each part becomes one check.
    condition?.split(Logic.OR.rawValue, Logic.AND.rawValue)?.forEach { part ->
        val check: CheckCondition? = when {
            // '!=' is tested before '=' because a not-equal part also contains '='. The left side
            // must split on '.' into a key and a value, and the text after the operator is kept
            // untrimmed as the expected value.
            part.contains("!=") -> {
                val parts = part.split("!=")
                parts[0].toKeyValue(".")?.let {
                    CheckCondition.NotEqualCheck(part, it.key.trim(), it.value.trim(), parts[1])
                }
            }
            part.contains("=") -> {
                val parts = part.split("=")
                parts[0].toKeyValue(".")?.let {
                    CheckCondition.EqualCheck(part, it.key.trim(), it.value.trim(), parts[1])
                }
            }
            else -> {
                // A part with no operator becomes an existence check on its dotted reference.
                part.toKeyValue(".")?.let {
                    CheckCondition.ExistsCheck(part, it.key.trim(), it.value.trim())
                }
            }
        }
        // Parts whose left side cannot be split on '.' are dropped silently.
        if (check != null) {
            list.add(check)
        }
    }
    // Returns a read-only copy so callers cannot add to the list.
    return list.toList()
}

internal fun Item.getFieldTypeEnum(): FieldTypeEnum? {
    // Matching uses the exact, case-sensitive constant name, and a null or unknown type gives
    // null.
    return FieldTypeEnum.values().firstOrNull { it.name == type }
}
