/*
 * Write side of the b2b request state, injected into B2BRequestFormViewModel to report whether a
 * request was sent.
 */
package ru.belnolor.b2b.domain.interactor

interface B2bRequestStatePublisher {

    fun publishRequestSent(isB2bRequestSent: Boolean)
}
