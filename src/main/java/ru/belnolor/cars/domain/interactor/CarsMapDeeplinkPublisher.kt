package ru.belnolor.cars.domain.interactor

import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink

/**
 * Takes null to reset the deeplink; consumeDeeplink() returns a Boolean result.
 */
interface CarsMapDeeplinkPublisher {
    fun publishDeeplink(deeplink: DeliDeeplink?)
    fun consumeDeeplink(): Boolean
}
