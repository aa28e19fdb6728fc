/*
 * Logs a throwable from the tariff constructor result flow at debug level through Timber and emits
 * nothing.
 */
package ru.belnolor.car.presentation.info

import kotlinx.coroutines.flow.FlowCollector
import ru.belnolor.constructor_tariff.domain.entity.TariffConstructorResult
import timber.log.Timber

internal suspend fun FlowCollector<TariffConstructorResult>.logTariffConstructorResultError(throwable: Throwable) {
    Timber.d(throwable)
}
