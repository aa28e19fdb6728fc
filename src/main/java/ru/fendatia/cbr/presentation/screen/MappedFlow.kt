/*
 * Exposes a flow of Boolean and Long pairs as a flow of only the Boolean flags.
 */
package ru.fendatia.cbr.presentation.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(private val source: Flow<Pair<Boolean, Long>>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(MappedFlowCollector(collector))
    }
}
