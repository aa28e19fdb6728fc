package ru.belnolor.rent.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.rent.domain.entity.Rent

interface RentObserver {

    val rentFlow: Flow<Rent?>

    suspend fun fetchCurrentRent()

    /**
     * This returns a cached value without suspending; fetchCurrentRent is what loads a new one.
     */
    fun getCurrentRent(): Rent?

    fun isRentActive(): Boolean

    fun getLastRent(): Rent?

}
