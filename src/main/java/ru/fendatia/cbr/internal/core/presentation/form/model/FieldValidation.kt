/*
 * Reads a field's constraint, input count and type from the raw strings in RemoteField and checks
 * a value against them. Each check returns REQUIRED, NOT_VALID or null. The required test runs
 * first, so a blank required value reports REQUIRED and never reaches the rule or option check.
 */
package ru.fendatia.cbr.internal.core.presentation.form.model

import ru.fendatia.cbr.internal.core.data.model.FieldConstraint
import ru.fendatia.cbr.internal.core.data.model.FieldType
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.RemoteField
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.RemoteOption
import ru.fendatia.cbr.internal.core.presentation.util.ApplicantFieldValidator

internal val RemoteField.rule: FieldConstraint?
    get() = FieldConstraint.parse(constraint)

/**
 * Falls back to one input when the constraint string does not parse.
 */
internal val RemoteField.fieldCount: Int
    get() = FieldConstraint.parse(constraint)
        ?.let { ApplicantFieldValidator.getInputType(it) }
        ?: 1

internal val RemoteField.fieldType: FieldType?
    get() = FieldType.parse(type)

internal fun validateValue(
    field: RemoteField,
    value: String?,
): FieldError? {
    val error = if (field.required == true && value.isNullOrBlank()) {
        FieldError.REQUIRED
    } else if (!ApplicantFieldValidator.isInputValid(field.rule, value)) {
        FieldError.NOT_VALID
    } else {
        null
    }
    return error
}

internal fun validateOption(
    field: RemoteField,
    value: String?,
    options: List<RemoteOption>,
): FieldError? {
    val optionError = if (field.required == true && value.isNullOrBlank()) {
        FieldError.REQUIRED
    } else if (options.isNotEmpty() && !value.isNullOrBlank() && options.none { it.value == value }) {
        FieldError.NOT_VALID
    } else {
        null
    }
    return optionError
}
