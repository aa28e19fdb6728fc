/*
 * Wraps an upstream flow of prolong results so each value passes through a
 * ProlongConfirmationMapCollector bound to this view model.
 */
package ru.belnolor.car.presentation.ride

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.belnolor.confirmation_prolong.domain.entity.ProlongResult

/**
 * See [kotlinx.coroutines.flow.map].
 */
class ProlongConfirmationMapFlow(
    private val flow: Flow<ProlongResult>,
    private val model: CarRideViewModel,
) : Flow<ProlongResult> {

    /**
     * Each call collects the upstream anew with a fresh wrapper, so collectors share nothing.
     */
    override suspend fun collect(collector: FlowCollector<ProlongResult>) =
        flow.collect(ProlongConfirmationMapCollector(collector, model))

}
