package ru.belnolor.car.presentation.rent_stop_map

import ru.belnolor.address.presentation.select.compose.MapSelectAddressCommands
import ru.belnolor.camera_condition.navigation.ConditionFlowCameraStartParams
import ru.belnolor.car.navigation.add_parking.AddParkingStartParams
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.restrictions.navigation.RestrictionsStartParams

/**
 * Commands the rent stop map adds to those of the address selection map; each carries the start
 * params of the screen it opens.
 */
sealed interface RentStopMapCommands : MapSelectAddressCommands {

    data class OpenCamera(val value: ConditionFlowCameraStartParams) : RentStopMapCommands

    data class ShowDialogAddParkingData(val value: AddParkingStartParams) : RentStopMapCommands

    data class OpenDetails(val value: DetailsStartParams) : RentStopMapCommands

    data class OpenRestrictions(val value: RestrictionsStartParams) : RentStopMapCommands
}
