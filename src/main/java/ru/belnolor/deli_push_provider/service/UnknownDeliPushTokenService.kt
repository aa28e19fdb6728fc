/*
 * Answers every token request at once, on the caller's thread, with an Error wrapping a
 * NullPointerException that says no push service is available.
 */
package ru.belnolor.deli_push_provider.service

import ru.belnolor.deli_push_provider.data.PushTokenResult

class UnknownDeliPushTokenService: DeliPushTokenService {

    override fun requestToken(result: (PushTokenResult) -> Unit) {
        result(PushTokenResult.Error(NullPointerException("There are no available push services")))
    }

    private companion object
}
