package ru.belnolor.rent.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.rent.domain.entity.Rent

interface RentObserver {

    val rentFlow: Flow<Rent?>

    /**
     * Loads the rent from the server (or waits for the request already running) and returns it.
     */
    suspend fun fetchCurrentRent(): Rent?

    /**
     * This returns a cached value without suspending; fetchCurrentRent is what loads a new one.
     */
    fun getCurrentRent(): Rent?

    fun isRentActive(): Boolean

    fun getLastRent(): Rent?

}
