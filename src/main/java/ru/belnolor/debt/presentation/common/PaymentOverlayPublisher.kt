/*
 * Lets callers show or hide a payment overlay for a given rents-history entity type.
 */
package ru.belnolor.debt.presentation.common

import ru.belnolor.debt.domain.entity.RentsHistoryEntityType

interface PaymentOverlayPublisher {

    fun show(type: RentsHistoryEntityType)

    fun hide(type: RentsHistoryEntityType)
}
