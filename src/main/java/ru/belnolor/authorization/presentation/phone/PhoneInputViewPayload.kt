/*
 * Pairs a loading flag with the phone text currently entered.
 */
package ru.belnolor.authorization.presentation.phone

data class PhoneInputViewPayload(
    val dataLoading: Boolean,
    val currentPhone: String
)
