package ru.belnolor.deeplink.domain.data.mapper

import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink

/**
 * Turns a raw link string into a DeliDeeplink; it always returns a value, never null.
 */
interface DeeplinkParser {

    fun parse(link: String): DeliDeeplink
}
