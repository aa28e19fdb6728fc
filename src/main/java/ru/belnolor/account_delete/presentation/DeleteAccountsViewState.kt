/*
 * Screen state with one flag, which the activity maps to the lock loader's visibility.
 */
package ru.belnolor.account_delete.presentation

internal data class DeleteAccountsViewState(val isEnabledLockLoader: Boolean)
