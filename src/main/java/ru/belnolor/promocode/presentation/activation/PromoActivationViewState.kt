/*
 * Activation screen state; every flag defaults to false, and hasError may also be null.
 */
package ru.belnolor.promocode.presentation.activation

data class PromoActivationViewState(
    val isLoading: Boolean = false,
    val isActionEnabled: Boolean = false,
    val hasError: Boolean? = false,
)
