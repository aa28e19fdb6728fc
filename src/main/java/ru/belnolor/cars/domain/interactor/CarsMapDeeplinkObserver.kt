package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink

/**
 * Deeplink as nullable state plus a non-null stream of events.
 */
interface CarsMapDeeplinkObserver {
    fun observeDeeplink(): Flow<DeliDeeplink?>
    fun observeDeeplinkEvents(): Flow<DeliDeeplink>
}
