/*
 * Tracks the stop flow's progress and the chosen parking place; a default instance is NotStarted
 * with no place.
 */
package ru.belnolor.rent.domain.entity

data class RentStopFlowData(
    val flowState: FlowState = FlowState.NotStarted,
    val parkingPlace: ParkingPlace? = null,
) {
    sealed interface FlowState {
        object NotStarted : FlowState

        object InProgress : FlowState

        object Finished : FlowState

        object Canceled : FlowState
    }

    /**
     * Level and place are each nullable, so either one may be absent on its own.
     */
    data class ParkingPlace(val level: String?, val place: String?)
}
