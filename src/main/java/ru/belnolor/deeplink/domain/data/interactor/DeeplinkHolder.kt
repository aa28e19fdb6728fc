package ru.belnolor.deeplink.domain.data.interactor

import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink

/**
 * Keeps one current deeplink; set takes any DeliDeeplink, get gives it back only as D.
 */
interface DeeplinkHolder<D : DeliDeeplink> {

    fun set(deeplink: DeliDeeplink)

    fun clear()

    fun get(): D?
}
