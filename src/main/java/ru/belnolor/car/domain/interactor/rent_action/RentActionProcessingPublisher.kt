/*
 * Write side of the rent action loading flag; each call passes the new Boolean state.
 */
package ru.belnolor.car.domain.interactor.rent_action

interface RentActionProcessingPublisher {

    fun publishLoadingState(isLoadingState: Boolean)
}
