/*
 * Carries tariff update requests from triggerUpdate to collectors of one lazily built shared flow,
 * passing each CarTariffsUpdateMethod through as given.
 */
package ru.belnolor.car.data.interactor.info

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.car.domain.entity.info.CarTariffsUpdateMethod
import ru.belnolor.car.domain.interactor.CarTariffsUpdateObserver
import ru.belnolor.car.domain.interactor.CarTariffsUpdateTrigger

class CarTariffsUpdateInteractor : CarTariffsUpdateTrigger, CarTariffsUpdateObserver {

    private val flowLazy = lazy { createFlow() }

    private val flow: MutableSharedFlow<CarTariffsUpdateMethod> by flowLazy

    private fun createFlow() = MutableSharedFlow<CarTariffsUpdateMethod>(extraBufferCapacity = Int.MAX_VALUE)

    override fun triggerUpdate(method: CarTariffsUpdateMethod) {
        // Returns without suspending; a method emitted while nobody collects is lost, because the
        // flow has no replay.
        flow.tryEmit(method)
    }

    override fun observe(): Flow<CarTariffsUpdateMethod> = flow
}
