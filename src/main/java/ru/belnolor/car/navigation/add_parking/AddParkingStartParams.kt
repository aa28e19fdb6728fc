package ru.belnolor.car.navigation.add_parking

import java.io.Serializable
import ru.belnolor.core.navigation.SerializedField

/**
 * Start parameters of the add-parking screen: the parking dialog data as the server sent it.
 */
data class AddParkingStartParams(
    val serializedField: SerializedField,
) : Serializable
