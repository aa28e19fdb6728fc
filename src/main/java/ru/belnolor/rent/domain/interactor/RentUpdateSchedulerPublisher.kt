/*
 * Contract for switching scheduled rent updates on or off.
 */
package ru.belnolor.rent.domain.interactor

interface RentUpdateSchedulerPublisher {

    fun setUpdatesAllowed(allow: Boolean)

}
