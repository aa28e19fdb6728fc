package ru.belnolor.deeplink.domain.data.mapper

import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink

/**
 * Turns a raw link string into a DeliDeeplink; null when the link is none the app opens.
 */
interface DeeplinkParser {

    fun parse(link: String): DeliDeeplink?
}
