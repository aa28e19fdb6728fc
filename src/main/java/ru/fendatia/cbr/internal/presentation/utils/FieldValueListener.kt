/*
 * Receives changes to an applicant field's value. Every method has an empty default body, so an
 * implementer overrides only the events it handles: text edits, country picks, choice selections
 * and validation changes.
 */
package ru.fendatia.cbr.internal.presentation.utils

import ru.fendatia.cbr.core.data.listener.CBRCountryPicker
import ru.fendatia.cbr.internal.core.data.model.ApplicantField

interface FieldValueListener {
    fun onFieldTextChanged(field: ApplicantField, text: CharSequence?) {}
    fun onFieldCountrySelected(field: ApplicantField, country: CBRCountryPicker.CountryItem) {}
    fun onFieldItemSelected(field: ApplicantField, item: ApplicantField.ChoiceFieldTag.ChoiceOptions.ChoiceOption) {}
    fun onFieldValidationChanged(field: ApplicantField, isValid: Boolean, isBlank: Boolean) {}
}
