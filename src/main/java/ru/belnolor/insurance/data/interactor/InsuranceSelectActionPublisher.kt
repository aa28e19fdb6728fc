/*
 * Write side of the action-id relay, implemented by InsuranceSelectActionInteractor.
 */
package ru.belnolor.insurance.data.interactor

interface InsuranceSelectActionPublisher {
    fun publish(actionId: String)
}
