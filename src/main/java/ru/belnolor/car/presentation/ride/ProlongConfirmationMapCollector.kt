/*
 * Forwards each prolong result to the wrapped collector in order, holding a success back until
 * awaitPublish on the view model's rent publisher returns.
 */
package ru.belnolor.car.presentation.ride

import kotlinx.coroutines.flow.FlowCollector
import ru.belnolor.confirmation_prolong.domain.entity.ProlongResult

/**
 * See [kotlinx.coroutines.flow.map].
 */
class ProlongConfirmationMapCollector(
    private val collector: FlowCollector<ProlongResult>,
    private val model: CarRideViewModel,
) : FlowCollector<ProlongResult> {

    override suspend fun emit(value: ProlongResult) {
        when (value) {
            is ProlongResult.Success -> model.rentPublisher.awaitPublish()
            is ProlongResult.Error -> Unit
        }
        // Errors reach the downstream at once, while a success reaches it only after that wait.
        collector.emit(value)
    }

}
