/*
 * Works out validity flags and error messages for FormItems whose values come from a
 * ValueProvider, and copies items with an error attached. Text-like items go through
 * validateValue. A phone is rebuilt with PhoneMask from a hidden country-code item plus its own
 * digits. Selections and attachments are judged by isFormItemValid and can only report REQUIRED.
 * Section, Hidden, Subtitle, Description and Title are always valid, never get a message, and
 * copyWithError returns them unchanged.
 */
package ru.fendatia.cbr.internal.core.presentation.form.model

import ru.fendatia.cbr.core.widget.autocompletePhone.util.isPhoneDigitCountValid
import ru.fendatia.cbr.internal.core.data.model.FieldConstraint
import ru.fendatia.cbr.internal.core.data.model.FieldType
import ru.fendatia.cbr.internal.core.data.model.remote.PhoneMask
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.RemoteField
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.RemoteRange
import ru.fendatia.cbr.internal.core.presentation.form.FormStrings
import ru.fendatia.cbr.internal.core.presentation.form.ValueProvider
import ru.fendatia.cbr.internal.core.presentation.util.ApplicantFieldValidator

fun FormItem.errorMessage(strings: FormStrings.Messages?, valueProvider: ValueProvider): String? {
    val message: String?
    when (this) {
        is FormItem.Text,
        is FormItem.TextArea,
        is FormItem.Email,
        is FormItem.Date,
        is FormItem.DateTime,
        is FormItem.Country,
        is FormItem.SelectDropdown -> {
            val error = validateValue(field, valueProvider.stringValue(this))
            // No error gives a null message; an error can still give null when strings is null.
            message = error?.let { error.toMessage(strings) }
        }
        is FormItem.Phone -> {
            // The country code is read from a hidden item with key "internal.<key>", not from the
            // phone item itself.
            val countryCode = valueProvider.stringValue(internalCountryCodeItem())
            val domainValue = valueProvider.stringValue(this).orEmpty()
            val fullPhone = PhoneMask.format(countryCode, domainValue)
            val maskValidationError = validateValue(field, fullPhone)
            // A number that fits the mask can still have the wrong digit count, so that case is
            // reported as NOT_VALID rather than passing; a blank one is left to the mask check, as
            // in isFormItemValid.
            if (maskValidationError == null && !isPhoneDigitCountValid(domainValue) && fullPhone.isNotBlank()) {
                message = FieldError.NOT_VALID.toMessage(strings)
            } else {
                message = maskValidationError?.let { maskValidationError.toMessage(strings) }
            }
        }
        is FormItem.MultiSelect, is FormItem.Select, is FormItem.FileAttachment, is FormItem.MultiFileAttachments -> {
            // Any failure, including a file-count failure in MultiFileAttachments, is shown as the
            // REQUIRED message.
            message = FieldError.REQUIRED.toMessage(strings).takeIf {
                !isFormItemValid(valueProvider)
            }
        }
        is FormItem.Section,
        is FormItem.Hidden,
        is FormItem.Subtitle,
        is FormItem.Description,
        is FormItem.Title -> message = null
    }
    return message
}

fun FormItem.copyWithError(error: CharSequence?): FormItem = when (this) {
    is FormItem.Date -> copy(error = error)
    is FormItem.DateTime -> copy(error = error)
    is FormItem.MultiSelect -> copy(error = error)
    is FormItem.Select -> copy(error = error)
    is FormItem.Text -> copy(error = error)
    is FormItem.TextArea -> copy(error = error)
    is FormItem.Email -> copy(error = error)
    is FormItem.FileAttachment -> copy(error = error)
    is FormItem.MultiFileAttachments -> copy(error = error)
    is FormItem.Phone -> copy(error = error)
    is FormItem.SelectDropdown -> copy(error = error)
    is FormItem.Country -> copy(error = error)
    is FormItem.Section,
    is FormItem.Hidden,
    is FormItem.Subtitle,
    is FormItem.Description,
    is FormItem.Title -> this
}

/**
 * Without a strings source, every error maps to a null message.
 */
internal fun FieldError.toMessage(strings: FormStrings.Messages?): String? {
    val message = when (this) {
        FieldError.NOT_VALID -> strings?.notValid()
        FieldError.REQUIRED -> strings?.required()
    }
    return message
}

/**
 * This helper and internalCountryCodeItem produce the same key "internal.<key>". They differ only
 * in the field name suffix, and both build a text field that is not required.
 */
internal fun FormItem.Phone.internalCountryPhoneCodeItem(): FormItem =
    FormItem.Hidden(
        key = "internal.$key",
        field = RemoteField(
            "${field.name}.countryPhoneCode",
            null,
            null,
            FieldType.text.name,
            false,
        ),
    )

internal fun FormItem.Phone.internalCountryCodeItem(): FormItem =
    FormItem.Hidden(
        key = "internal.$key",
        field = RemoteField(
            "${field.name}.countryCode",
            null,
            null,
            FieldType.text.name,
            false,
        ),
    )

// A max-count rule becomes a range starting at one when isDecimal is set.
private val FormItem.MultiFileAttachments?.mappedItemFormat: FieldConstraint?
    get() {
        // Without a parsable rule there is nothing to check the count against.
        if (this == null) return null
        val rule = field.rule
            ?: return null

        // For example, a max-count rule of 5 with isDecimal set becomes a decimal range from 1.0
        // to 5.0.
        return if (rule is FieldConstraint.MaxCountConstraint && isDecimal) {
            FieldConstraint.DecimalRule(
                RemoteRange(1.0, rule.max)
            )
        } else {
            rule
        }
    }

internal fun FormItem.isFormItemValid(valueProvider: ValueProvider): Boolean {
    return when (this) {
        is FormItem.Text,
        is FormItem.TextArea,
        is FormItem.Email,
        is FormItem.Date,
        is FormItem.DateTime,
        is FormItem.Country -> {
            validateValue(field, valueProvider.stringValue(this)) == null
        }
        is FormItem.SelectDropdown -> validateOption(
            field = field,
            value = valueProvider.stringValue(this),
            options = field.options.orEmpty(),
        ) == null
        is FormItem.Phone -> {
            val countryCode = valueProvider.stringValue(internalCountryCodeItem())
            val domainValue = valueProvider.stringValue(this).orEmpty()
            val masked = PhoneMask.format(countryCode, domainValue)

            val valid = validateValue(field, masked)

            // A required phone whose formatted number is blank fails even if the mask check
            // passed.
            val noDigits = field.required == true && masked.isBlank()

            // The phone is valid only when it is not blank-but-required, passes the mask rule,
            // and, if non-blank, has a valid digit count.
            !(
                    noDigits
                            || valid != null
                            || (
                            !isPhoneDigitCountValid(domainValue)
                                    && masked.isNotBlank()
                            ))
        }

        is FormItem.Select -> {
            val value = valueProvider.stringValue(this)
            // An optional select is always valid; a required one needs a non-empty value.
            field.required != true || !value.isNullOrEmpty()
        }

        is FormItem.MultiSelect -> {
            val value = valueProvider.listValue(this)
            field.required != true || !value.isNullOrEmpty()
        }

        is FormItem.FileAttachment -> {
            val value = valueProvider.stringValue(this)
            // Only a null value fails here, so an empty string counts as an attached file.
            field.required != true || value != null
        }

        is FormItem.MultiFileAttachments -> {
            val value = valueProvider.listValue(this).orEmpty()

            val isEmpty = value.isEmpty()

            // The count is only checked when isDecimal is set or documents are present and required.
            val checkCount = !(!isDecimal && (isEmpty || !hasRequiredDocsRange()))

            // The file count is checked as text, e.g. three files become "3", against the mapped
            // rule.
            val count = value.size.toString()
            val format = mappedItemFormat

            !checkCount || ApplicantFieldValidator.isInputValid(format, count)
        }

        is FormItem.Section,
        is FormItem.Hidden,
        is FormItem.Subtitle,
        is FormItem.Description,
        is FormItem.Title -> true
    }
}

private fun FormItem.MultiFileAttachments.hasRequiredDocsRange(): Boolean {
    val rule = field.rule
        ?: return false

    // A decimal minimum is truncated first, so a min of 0.5 counts as not required. A
    // MinValueConstraint of 0.5 is compared as a double and does count.
    return (rule is FieldConstraint.DecimalRule && rule.range.min.toInt() > 0)
            || (rule is FieldConstraint.MinValueConstraint && rule.min > 0.0)
}
