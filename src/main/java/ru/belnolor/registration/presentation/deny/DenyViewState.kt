package ru.belnolor.registration.presentation.deny

/**
 * Texts of the deny screen: why the account is refused, and the label of its one button.
 */
data class DenyViewState(
    val reasonTitle: String,
    val reasonText: String,
    val buttonText: String,
)
