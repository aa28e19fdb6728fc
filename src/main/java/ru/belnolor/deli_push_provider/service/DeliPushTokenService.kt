/*
 * Callers receive the token outcome through the callback rather than a return value.
 */
package ru.belnolor.deli_push_provider.service

import ru.belnolor.deli_push_provider.data.PushTokenResult

interface DeliPushTokenService {

    fun requestToken(result: (PushTokenResult) -> Unit)
}
