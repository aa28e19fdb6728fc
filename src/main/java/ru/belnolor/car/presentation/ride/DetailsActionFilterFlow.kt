/*
 * Narrows a details result flow to its Action values by collecting through
 * DetailsActionFilterCollector.
 */
package ru.belnolor.car.presentation.ride

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.belnolor.details.domain.entity.DetailsActionResult

class DetailsActionFilterFlow(
    private val flow: Flow<DetailsActionResult>,
) : Flow<DetailsActionResult.Action> {
    override suspend fun collect(collector: FlowCollector<DetailsActionResult.Action>) {
        // Every collect call subscribes to the upstream anew with a fresh filter.
        flow.collect(DetailsActionFilterCollector(collector))
    }
}
