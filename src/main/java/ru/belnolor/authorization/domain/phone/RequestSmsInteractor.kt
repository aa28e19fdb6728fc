/*
 * Supplies a phone mask string and a resend delay as a Long.
 */
package ru.belnolor.authorization.domain.phone

interface RequestSmsInteractor {
    val phoneMask: String

    val resendDelay: Long
}
