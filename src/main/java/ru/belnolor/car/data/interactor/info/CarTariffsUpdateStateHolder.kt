/*
 * Broadcasts tariff-update methods from publishers to whoever is collecting observe() at that
 * moment. The flow has no replay, so a method published while nobody collects is lost and is not
 * seen by later collectors.
 */
package ru.belnolor.car.data.interactor.info

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.car.domain.entity.info.CarTariffsUpdateMethod
import ru.belnolor.car.domain.interactor.CarTariffsUpdateObserver
import ru.belnolor.car.domain.interactor.CarTariffsUpdatePublisher

class CarTariffsUpdateStateHolder :
    CarTariffsUpdatePublisher,
    CarTariffsUpdateObserver {

    /**
     * The JvmName avoids a JVM signature clash between this property's generated getter and the
     * private getSharedFlow() function.
     */
    @get:JvmName("sharedFlowLazy")
    private val sharedFlow by lazy(::createSharedFlow)

    private fun getSharedFlow() = sharedFlow

    /**
     * The unbounded extra buffer lets tryEmit always succeed instead of dropping events or
     * suspending when collectors are slow.
     */
    private fun createSharedFlow() = MutableSharedFlow<CarTariffsUpdateMethod>(
        extraBufferCapacity = Int.MAX_VALUE,
    )

    override fun publish(method: CarTariffsUpdateMethod) {
        getSharedFlow().tryEmit(method)
    }

    override fun observe(): Flow<CarTariffsUpdateMethod> {
        return getSharedFlow()
    }

}
