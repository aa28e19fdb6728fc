/*
 * Narrows a UI block action flow to its Ok values, collecting the upstream through
 * UiBlockActionFilterCollector on every collect call.
 */
package ru.belnolor.car.presentation.ride

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.belnolor.common.domain.entity.UiBlockAction

class UiBlockActionFilterFlow(
    private val flow: Flow<UiBlockAction>,
) : Flow<UiBlockAction.Ok> {

    override suspend fun collect(collector: FlowCollector<UiBlockAction.Ok>) {
        flow.collect(UiBlockActionFilterCollector(collector))
    }
}
