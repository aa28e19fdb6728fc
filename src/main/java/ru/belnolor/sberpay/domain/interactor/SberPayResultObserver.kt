package ru.belnolor.sberpay.domain.interactor

import kotlinx.coroutines.flow.Flow

/**
 * Results are untyped; collectors must cast the emitted values.
 */
interface SberPayResultObserver {
    fun getResults(): Flow<*>
}
