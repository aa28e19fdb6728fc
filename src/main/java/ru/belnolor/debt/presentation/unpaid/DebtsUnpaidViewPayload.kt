/*
 * Holds the sheet's parsed debt details together with its lock flag.
 */
package ru.belnolor.debt.presentation.unpaid

import ru.belnolor.debt.domain.entity.DebtsUnpdaidDetailsData

internal data class DebtsUnpaidViewPayload(
    val currentData: DebtsUnpdaidDetailsData,
    val lock: Boolean
)
