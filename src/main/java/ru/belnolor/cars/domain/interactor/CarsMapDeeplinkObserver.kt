package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink

/**
 * Ordinary deeplinks, and forced deeplinks as events.
 */
interface CarsMapDeeplinkObserver {
    fun observeDeeplink(): Flow<DeliDeeplink>
    fun observeDeeplinkEvents(): Flow<DeliDeeplink>
}
