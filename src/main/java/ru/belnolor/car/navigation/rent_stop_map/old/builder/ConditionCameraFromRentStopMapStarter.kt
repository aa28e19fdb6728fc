/*
 * Contract for launching the condition camera flow from the rent-stop map, given a Context and
 * start params.
 */
package ru.belnolor.car.navigation.rent_stop_map.old.builder

import android.content.Context
import ru.belnolor.camera_condition.navigation.ConditionFlowCameraStartParams

interface ConditionCameraFromRentStopMapStarter {

    fun start(
        context: Context,
        params: ConditionFlowCameraStartParams,
    )
}
