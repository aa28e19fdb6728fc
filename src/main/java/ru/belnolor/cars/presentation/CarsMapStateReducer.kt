/*
 * Turns a CarsObjectsViewPayload into the small map state. It keeps no state between calls.
 */
package ru.belnolor.cars.presentation

class CarsMapStateReducer {

    fun initialState() = CarsMapStateViewState(
        hasLocationPin = false,
        bottomPadding = 0
    )

    /**
     * The location pin shows only when grandLocation and allowLocation are both true. For example,
     * true and false gives no pin. Padding passes through unchanged.
     */
    fun reduce(objectsPayload: CarsObjectsViewPayload): CarsMapStateViewState {
        return CarsMapStateViewState(
            hasLocationPin = objectsPayload.grandLocation && objectsPayload.allowLocation,
            bottomPadding = objectsPayload.bottomPadding
        )
    }
}
