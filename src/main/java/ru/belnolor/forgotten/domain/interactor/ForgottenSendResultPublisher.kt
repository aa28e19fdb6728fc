/*
 * Declares a single entry point for reporting a send result.
 */
package ru.belnolor.forgotten.domain.interactor

import ru.belnolor.forgotten.domain.entity.ForgottenSendResult

interface ForgottenSendResultPublisher {
    fun publish(forgottenSendResult: ForgottenSendResult)
}
