/*
 * Gives the wait before resending the SMS is enabled by returning RequestSmsInteractor's
 * resendDelay, read on each call, so it follows the latest request.
 */
package ru.belnolor.authorization.domain.code

import ru.belnolor.authorization.domain.phone.RequestSmsInteractor

/**
 * @see GetSmsCodeResendSecondsLengthInteractor
 */
internal class GetSmsCodeResendSecondsLengthInteractorImpl(
    private val requestSmsInteractor: RequestSmsInteractor
) : GetSmsCodeResendSecondsLengthInteractor {

    override fun getSmsCodeResendSecondsLength(): Long {
        return requestSmsInteractor.resendDelay
    }
}
