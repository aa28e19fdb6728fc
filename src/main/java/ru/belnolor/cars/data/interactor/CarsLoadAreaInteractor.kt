/*
 * Stores the last published load area, or null, in an injected state flow: publish replaces it,
 * clear sets it to null, and get reads the current value without suspending.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.CarsLoadAreaInfo
import ru.belnolor.cars.domain.interactor.CarsLoadAreaObserver
import ru.belnolor.cars.domain.interactor.CarsLoadAreaPublisher

internal class CarsLoadAreaInteractor(
    private val loadAreaFlow: MutableStateFlow<CarsLoadAreaInfo?>
) : CarsLoadAreaObserver, CarsLoadAreaPublisher {

    override fun publish(loadAreaInfo: CarsLoadAreaInfo?) {
        loadAreaFlow.value = loadAreaInfo
    }

    override fun clear() {
        loadAreaFlow.value = null
    }

    override fun get() = loadAreaFlow.value
}
