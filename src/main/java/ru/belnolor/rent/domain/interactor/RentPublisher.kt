/*
 * Contract for pushing a rent value, or null, and awaiting publication.
 */
package ru.belnolor.rent.domain.interactor

import ru.belnolor.rent.domain.entity.Rent

interface RentPublisher {
    fun publish(rent: Rent?)
    suspend fun awaitPublish()
}
