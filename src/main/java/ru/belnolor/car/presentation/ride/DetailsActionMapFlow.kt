/*
 * Maps a flow of details Action results to their UnifiedAction payloads; its input type matches
 * DetailsActionFilterFlow's output, so the two can be chained.
 */
package ru.belnolor.car.presentation.ride

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.belnolor.core_entity.entity.sdui.action.UnifiedAction
import ru.belnolor.details.domain.entity.DetailsActionResult

class DetailsActionMapFlow(
    private val flow: Flow<DetailsActionResult.Action>,
) : Flow<UnifiedAction> {
    override suspend fun collect(collector: FlowCollector<UnifiedAction>) {
        // Each collect runs the upstream with a new mapping collector, one output per input.
        flow.collect(DetailsActionMapCollector(collector))
    }
}
