/*
 * Sends deeplinks through a single injected shared flow and splits them into two streams by type.
 * Forced deeplinks reach only observeDeeplinkEvents, and all other deeplinks reach only
 * observeDeeplink.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import ru.belnolor.cars.domain.interactor.CarsMapDeeplinkObserver
import ru.belnolor.cars.domain.interactor.CarsMapDeeplinkPublisher
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink

class CarsMapDeeplinkStateHolder(private val publisher: MutableSharedFlow<DeliDeeplink>) :
    CarsMapDeeplinkObserver,
    CarsMapDeeplinkPublisher {

    override fun observeDeeplink(): Flow<DeliDeeplink> {
        return publisher.filter { it !is DeliDeeplink.Forced }
    }

    override fun publishDeeplink(deeplink: DeliDeeplink) {
        // tryEmit does not suspend, so this can be called from non-suspending code. Whether the
        // value is kept depends on the injected flow's replay and buffer settings.
        publisher.tryEmit(deeplink)
    }

    override fun consumeDeeplink(): Boolean {
        // Returns true when at least one collector is subscribed; with 0 subscribers it returns
        // false. It reads only the subscriber count and takes no value from the flow.
        return publisher.subscriptionCount.value > 0
    }

    override fun observeDeeplinkEvents(): Flow<DeliDeeplink> {
        return publisher.filter { it is DeliDeeplink.Forced }
    }

}
