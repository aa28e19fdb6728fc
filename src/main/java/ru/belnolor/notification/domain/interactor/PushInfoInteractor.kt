/*
 * Declares get, set, save-from-URI-string and clear operations on a deeplink, where getDeeplink
 * may return null.
 */
package ru.belnolor.notification.domain.interactor

import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink

interface PushInfoInteractor {
    fun getDeeplink(): DeliDeeplink?

    fun setDeeplink(deeplink: DeliDeeplink)

    fun saveDeeplink(uri: String)

    fun clear()
}
