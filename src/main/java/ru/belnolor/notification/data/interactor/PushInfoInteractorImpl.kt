/*
 * Holds at most one pending deeplink in memory. saveDeeplink parses a string and setDeeplink
 * stores a typed value, and both overwrite what was there. getDeeplink reads without clearing, and
 * clear resets the value to null.
 */
package ru.belnolor.notification.data.interactor

import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.notification.domain.interactor.PushInfoInteractor

internal class PushInfoInteractorImpl(private val deeplinkParser: DeeplinkParser) :
    PushInfoInteractor {

    private var deeplink: DeliDeeplink? = null

    override fun saveDeeplink(deeplink: String) {
        // The parser's result replaces the current value, even if it is null.
        this.deeplink = deeplinkParser.parse(deeplink)
    }

    override fun getDeeplink(): DeliDeeplink? {
        return deeplink
    }

    override fun setDeeplink(deeplink: DeliDeeplink) {
        this.deeplink = deeplink
    }

    override fun clear() {
        deeplink = null
    }
}
