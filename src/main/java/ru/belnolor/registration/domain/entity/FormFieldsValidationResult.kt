/*
 * A sealed set of three stateless singleton outcomes, so a when over them can be exhaustive.
 */
package ru.belnolor.registration.domain.entity

sealed class FormFieldsValidationResult {

    object Validated : FormFieldsValidationResult()

    object EditableFieldsAndSwitchesNotValidated : FormFieldsValidationResult()

    object OnlySwitchesNotValidated : FormFieldsValidationResult()
}
