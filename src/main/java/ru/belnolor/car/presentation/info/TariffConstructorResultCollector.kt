/*
 * Wraps a typed collector so that an untyped flow can feed it TariffConstructorResult values.
 */
package ru.belnolor.car.presentation.info

import kotlinx.coroutines.flow.FlowCollector

import ru.belnolor.constructor_tariff.domain.entity.TariffConstructorResult

internal class TariffConstructorResultCollector(
    private val collector: FlowCollector<TariffConstructorResult>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Values of any other type are dropped without error.
        if (value is TariffConstructorResult) {
            collector.emit(value)
        }
    }
}
