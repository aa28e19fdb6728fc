/*
 * Phone screen state: loading and visibility flags plus the selected country's code, title and
 * mask.
 */
package ru.belnolor.authorization.presentation.phone

data class PhoneInputViewState(
    val isLoading: Boolean,
    val isShowContent: Boolean,
    val isShowSubmitButton: Boolean,
    val countryCode: String,
    val countryTitle: String,
    val countryMask: String
)
