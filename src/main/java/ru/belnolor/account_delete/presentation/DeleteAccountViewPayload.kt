/*
 * Carries two view flags: whether the app needs a restart and whether loading is shown.
 */
package ru.belnolor.account_delete.presentation

internal data class DeleteAccountViewPayload(
    val isNeedRestartApp: Boolean,
    val isLoadingState: Boolean
)
