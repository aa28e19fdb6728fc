/*
 * Accepts start params to publish; the observer's flow emits published params.
 */
package ru.belnolor.confirmation.domain.interactor

import ru.belnolor.confirmation.navigation.params.ConfirmationStartParams

interface ConfirmationParamsPublisher {
    fun publish(params: ConfirmationStartParams)
}
