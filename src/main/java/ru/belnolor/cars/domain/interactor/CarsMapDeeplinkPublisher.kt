package ru.belnolor.cars.domain.interactor

import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink

/**
 * Publishes a deeplink; consumeDeeplink() tells whether anyone collects them.
 */
interface CarsMapDeeplinkPublisher {
    fun publishDeeplink(deeplink: DeliDeeplink)
    fun consumeDeeplink(): Boolean
}
