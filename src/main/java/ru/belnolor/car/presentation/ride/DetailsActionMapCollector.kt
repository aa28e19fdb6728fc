/*
 * Unwraps each DetailsActionResult.Action into its UnifiedAction and passes it downstream, which
 * DetailsActionMapFlow uses to turn action results into plain actions.
 */
package ru.belnolor.car.presentation.ride

import kotlinx.coroutines.flow.FlowCollector
import ru.belnolor.core_entity.entity.sdui.action.UnifiedAction
import ru.belnolor.details.domain.entity.DetailsActionResult

internal class DetailsActionMapCollector(
    private val downstream: FlowCollector<UnifiedAction>,
) : FlowCollector<DetailsActionResult.Action> {
    override suspend fun emit(value: DetailsActionResult.Action) {
        downstream.emit(value.action)
    }
}
