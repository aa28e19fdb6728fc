/*
 * Passes only the Boolean first element of each emitted pair to the wrapped collector.
 */
package ru.fendatia.cbr.presentation.screen

import kotlinx.coroutines.flow.FlowCollector

class MappedFlowCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as Pair<Boolean, Long>).first)
    }
}
