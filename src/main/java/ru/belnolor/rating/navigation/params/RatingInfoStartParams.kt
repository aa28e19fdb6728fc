/*
 * Serializable launch arguments for the rating info screen: a goal payload plus an optional target
 * vehicle.
 */
package ru.belnolor.rating.navigation.params

import java.io.Serializable
import ru.belnolor.core.navigation.SerializedField

data class RatingInfoStartParams(
    val goalNavigationPayload: SerializedField,
    val targetVehicle: RatingGoalTargetVehicle? = null,
) : Serializable
