package ru.belnolor.debt.presentation.common

import kotlinx.coroutines.flow.Flow

interface PaymentOverlayObserver {

    /**
     * Each emission is a signal only; the value carries no data, so collectors react to the event
     * itself.
     */
    fun observe(): Flow<Nothing?>
}
