/*
 * An immutable screen snapshot: updates replace it through copy, changing only the named fields.
 */
package ru.belnolor.b2b.presentation.registration

internal data class RegisterToB2bViewState(
    val isLoading: Boolean,
    val isB2bRequestSent: Boolean,
    val isRegisterButtonVisible: Boolean,
    val registerButtonText: String,
    val isShowKnowMoreButton: Boolean,
    val description: String,
)
