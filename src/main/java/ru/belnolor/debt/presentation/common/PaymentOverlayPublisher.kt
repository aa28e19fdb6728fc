package ru.belnolor.debt.presentation.common

import ru.belnolor.debt.domain.entity.RentsHistoryEntityType

interface PaymentOverlayPublisher {

    /**
     * The entity type may be null, so implementations must accept a missing type.
     */
    fun show(type: RentsHistoryEntityType?)

    fun hide(type: RentsHistoryEntityType?)
}
