/*
 * Forwards only DetailsActionResult.Action values to the downstream collector, so
 * DetailsActionFilterFlow can narrow a details result stream.
 */
package ru.belnolor.car.presentation.ride

import kotlinx.coroutines.flow.FlowCollector
import ru.belnolor.details.domain.entity.DetailsActionResult

internal class DetailsActionFilterCollector(
    private val downstream: FlowCollector<DetailsActionResult.Action>,
) : FlowCollector<DetailsActionResult> {
    override suspend fun emit(value: DetailsActionResult) {
        // Other result kinds are dropped silently.
        if (value is DetailsActionResult.Action) {
            downstream.emit(value)
        }
    }
}
