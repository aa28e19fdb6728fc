/*
 * Wraps a view-state flow as a flow of car images, with the mapping done as each collection runs.
 */
package ru.belnolor.car.presentation.info

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CarImageFlow(private val source: Flow<CarInfoViewState>) :
    Flow<CarInfoViewState.CarImage> {

    override suspend fun collect(collector: FlowCollector<CarInfoViewState.CarImage>) {
        // Every source emission is forwarded, and equal consecutive images are not filtered out.
        source.collect(CarImageCollector(collector))
    }
}
