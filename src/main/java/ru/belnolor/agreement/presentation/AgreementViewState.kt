/*
 * Snapshot the fragment renders: loader and content visibility, toolbar title and button label.
 */
package ru.belnolor.agreement.presentation

data class AgreementViewState(
    val isLoadingVisible: Boolean,
    val isContentVisible: Boolean,
    val title: String,
    val buttonText: String,
)
