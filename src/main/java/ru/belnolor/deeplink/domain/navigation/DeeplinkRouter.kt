/*
 * Contract for navigating by a parsed DeliDeeplink or a raw link string.
 */
package ru.belnolor.deeplink.domain.navigation

import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink

interface DeeplinkRouter {

    fun navigate(deeplink: DeliDeeplink)

    fun navigateByLink(deeplink: String)
}
