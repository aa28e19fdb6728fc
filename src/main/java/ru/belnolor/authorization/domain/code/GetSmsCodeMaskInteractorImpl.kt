/*
 * Supplies the SMS code input mask by returning RequestSmsInteractor's phoneMask, read anew on
 * each call rather than cached.
 */
package ru.belnolor.authorization.domain.code

import ru.belnolor.authorization.domain.phone.RequestSmsInteractor

/**
 * @see GetSmsCodeMaskInteractor
 */
internal class GetSmsCodeMaskInteractorImpl(
    private val requestSmsInteractor: RequestSmsInteractor
) : GetSmsCodeMaskInteractor {

    override fun getSmsCodeMask(): String {
        return requestSmsInteractor.phoneMask
    }
}
