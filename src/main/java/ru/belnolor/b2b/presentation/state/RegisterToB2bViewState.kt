/*
 * Immutable screen snapshot, which the view model changes field by field through copy.
 */
package ru.belnolor.b2b.presentation.state

data class RegisterToB2bViewState(
    val isLoading: Boolean,
    val isB2bRequestSent: Boolean,
    val isRegisterButtonVisible: Boolean,
    val registerButtonText: String,
    val isShowKnowMoreButton: Boolean,
    val description: String
)
