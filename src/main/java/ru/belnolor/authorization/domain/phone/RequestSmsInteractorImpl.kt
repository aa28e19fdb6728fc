/*
 * Returns fixed values: a resend delay of 60 and a constant mask string.
 */
package ru.belnolor.authorization.domain.phone

class RequestSmsInteractorImpl : RequestSmsInteractor {

    override val resendDelay: Long = 60L

    override val phoneMask: String
        get() = "XXX XXX"
}
