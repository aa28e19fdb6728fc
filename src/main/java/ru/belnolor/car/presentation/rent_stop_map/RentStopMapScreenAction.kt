package ru.belnolor.car.presentation.rent_stop_map

import ru.belnolor.address.presentation.select.compose.MapSelectAddressScreenAction
import ru.belnolor.camera_condition.navigation.ConditionFlowCameraStartParams
import ru.belnolor.car.navigation.add_parking.AddParkingStartParams
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.restrictions.navigation.RestrictionsStartParams

/**
 * Screen actions of the rent stop map, handed with the address selection map's own actions to the
 * navigation handler.
 */
sealed interface RentStopMapScreenAction : MapSelectAddressScreenAction {

    data class OpenCamera(val params: ConditionFlowCameraStartParams) : RentStopMapScreenAction

    data class ShowDialogAddParkingData(val params: AddParkingStartParams) : RentStopMapScreenAction

    data class OpenDetails(val params: DetailsStartParams) : RentStopMapScreenAction

    data class OpenRestrictions(val params: RestrictionsStartParams) : RentStopMapScreenAction
}
