/*
 * Closed set of rent stop map action contexts that fit any MapSelectAddressActionContext slot;
 * each case is a stateless singleton data object.
 */
package ru.belnolor.car.presentation.rent_stop_map

import ru.belnolor.address.presentation.select.compose.MapSelectAddressActionContext

sealed interface RentStopMapActionContext : MapSelectAddressActionContext {
    data object CheckRestrictions : RentStopMapActionContext

    data object LoadCameraData : RentStopMapActionContext

    data object ValidateCoordinates : RentStopMapActionContext

    data object LoadParkingDataDialog : RentStopMapActionContext
}
