/*
 * Narrows each incoming view state down to its car image and forwards that image downstream.
 */
package ru.belnolor.car.presentation.info

import kotlinx.coroutines.flow.FlowCollector

internal class CarImageCollector(
    private val downstream: FlowCollector<CarInfoViewState.CarImage>
) : FlowCollector<CarInfoViewState> {

    override suspend fun emit(value: CarInfoViewState) {
        // Suspends until the downstream collector has handled the image.
        downstream.emit(value.carImage)
    }
}
