/*
 * Loading flag and submit enablement; both start false, so submit starts disabled.
 */
package ru.belnolor.b2b.presentation.request_form

internal data class B2BRequestFormViewState(
    val isLoading: Boolean = false,
    val isSubmitActionEnabled: Boolean = false
)
