/*
 * Contract for starting the condition camera flow from a car ride, given a Context and start
 * params.
 */
package ru.belnolor.car.navigation.ride.starter

import android.content.Context
import ru.belnolor.camera_condition.navigation.ConditionFlowCameraStartParams

interface ConditionCameraFromCarRideStarter {

    fun start(
        context: Context,
        params: ConditionFlowCameraStartParams,
    )
}
