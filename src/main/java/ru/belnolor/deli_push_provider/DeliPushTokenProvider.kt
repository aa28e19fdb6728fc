/*
 * Subclasses supply createTokenService; getTokenService delegates to it on every call without
 * caching.
 */
package ru.belnolor.deli_push_provider

import ru.belnolor.deli_push_provider.service.DeliPushTokenService

abstract class DeliPushTokenProvider {

    abstract fun createTokenService(): DeliPushTokenService

    fun getTokenService() = createTokenService()
}
