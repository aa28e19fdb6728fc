/*
 * Screen state for stopping a rent; by default it starts with only data loading on.
 */
package ru.belnolor.car.presentation.stop

import ru.belnolor.rent.domain.entity.RentStopData

data class RentStopViewPayload(
    val rentStopData: RentStopData = RentStopData(),
    val isLoadingDataState: Boolean = true,
    val isLoadingRestrictionsState: Boolean = false,
    val isLoadingRentActionsState: Boolean = false,
    val isClosingDialog: Boolean = false,
) {
    /**
     * True while any of the three loading flags is set.
     */
    val isLoading: Boolean
        get() = isLoadingDataState || isLoadingRestrictionsState || isLoadingRentActionsState
}
