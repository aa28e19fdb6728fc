/*
 * Pushes a payment result state to whatever consumes it.
 */
package ru.belnolor.sberpay.domain.interactor

import ru.belnolor.sberpay.domain.entity.SberPayResultState

interface SberPayResultStatePublisher {
    fun publishState(state: SberPayResultState)
}
