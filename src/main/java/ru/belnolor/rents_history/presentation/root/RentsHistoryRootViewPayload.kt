/*
 * An immutable snapshot of the history screen, which the view model replaces with copies instead
 * of changing its fields.
 */
package ru.belnolor.rents_history.presentation.root

internal data class RentsHistoryRootViewPayload(
    val lock: Boolean,
    val selectedTabId: String,
    val countUnpaidRides: String,
    val countUnpaidPayments: String,
    val paymentsTabSelectFirstTime: Boolean,
    val ridesTabSelectFirstTime: Boolean
)
