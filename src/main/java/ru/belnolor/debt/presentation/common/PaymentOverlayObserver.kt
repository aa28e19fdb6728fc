package ru.belnolor.debt.presentation.common

import kotlinx.coroutines.flow.Flow

interface PaymentOverlayObserver {

    /**
     * Each emission is the entity type whose payment overlay was closed, so collectors filter the
     * type they show.
     */
    fun observe(): Flow<Any>
}
