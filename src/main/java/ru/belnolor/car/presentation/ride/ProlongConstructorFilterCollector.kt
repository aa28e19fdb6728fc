/*
 * Accepts values of any type and forwards only ProlongConstructorResult instances to the wrapped
 * collector, silently dropping everything else, null included.
 */
package ru.belnolor.car.presentation.ride

import kotlinx.coroutines.flow.FlowCollector
import ru.belnolor.constructor_prolong.domain.entity.ProlongConstructorResult

/**
 * See [kotlinx.coroutines.flow.filterIsInstance].
 */
class ProlongConstructorFilterCollector(
    private val collector: FlowCollector<ProlongConstructorResult>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (value) {
            is ProlongConstructorResult -> collector.emit(value)
        }
    }

}
