/*
 * Wraps an upstream flow so collecting it routes each value through a
 * ProlongConstructorFilterCollector, passing on only ProlongConstructorResult values.
 */
package ru.belnolor.car.presentation.ride

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * See [kotlinx.coroutines.flow.filterIsInstance].
 */
class ProlongConstructorFilterFlow(
    private val flow: Flow<Any>,
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) =
        flow.collect(ProlongConstructorFilterCollector(collector))

}
