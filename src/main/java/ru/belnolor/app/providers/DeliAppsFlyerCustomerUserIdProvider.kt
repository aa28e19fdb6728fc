/*
 * Gives AppsFlyer the customer user ID taken from UserIdProvider, read again on every call.
 */
package ru.belnolor.app.providers

import ru.belnolor.analytics.appsflyer.AppsFlyersCustomerUserIdProvider
import ru.belnolor.util.domain.UserIdProvider

class DeliAppsFlyerCustomerUserIdProvider(
    private val userIdProvider: UserIdProvider,
) : AppsFlyersCustomerUserIdProvider {

    override fun getCustomerUserId(): String {
            return userIdProvider.getUserId()
        }
}
