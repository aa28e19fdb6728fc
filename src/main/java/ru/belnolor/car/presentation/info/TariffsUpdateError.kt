/*
 * Logs a tariffs update failure through Timber at debug level, and the flow gets no replacement
 * value.
 */
package ru.belnolor.car.presentation.info

import kotlinx.coroutines.flow.FlowCollector
import ru.belnolor.car.domain.entity.info.CarTariffsUpdateMethod
import timber.log.Timber

internal suspend fun FlowCollector<CarTariffsUpdateMethod>.logTariffsUpdateError(throwable: Throwable) {
    Timber.d(throwable)
}
