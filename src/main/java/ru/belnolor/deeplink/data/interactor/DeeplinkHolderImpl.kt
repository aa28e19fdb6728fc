/*
 * Holds one deeplink in memory until set replaces it or clear drops it.
 */
package ru.belnolor.deeplink.data.interactor

import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.interactor.DeeplinkHolder

class DeeplinkHolderImpl<D : DeliDeeplink> : DeeplinkHolder<D> {

    private var deeplink: DeliDeeplink? = null

    override fun set(deeplink: DeliDeeplink) {
        this.deeplink = deeplink
    }

    override fun clear() {
        this.deeplink = null
    }

    /**
     * The cast to D is unchecked because D is erased at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): D? = deeplink as? D
}
