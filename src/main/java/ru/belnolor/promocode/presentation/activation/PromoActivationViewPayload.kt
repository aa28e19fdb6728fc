/*
 * Carries whether the screen is initialized for the first time, and the entered text, which is
 * empty by default.
 */
package ru.belnolor.promocode.presentation.activation

data class PromoActivationViewPayload(
    val isFirstInitialization: Boolean,
    val userInputValue: String = "",
)
