package ru.belnolor.deeplink.domain.data.interactor

import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink

/**
 * Keeps one current deeplink; set and get take any DeliDeeplink, not only D.
 */
interface DeeplinkHolder<D : DeliDeeplink> {

    fun set(deeplink: DeliDeeplink)

    fun clear()

    fun get(): DeliDeeplink
}
