package ru.belnolor.car.navigation.rent_stop_map.builder

import android.content.Context
import ru.belnolor.camera_condition.navigation.ConditionFlowCameraStartParams

/**
 * Contract that launches the condition camera flow from a Context with its start params.
 */
interface ConditionCameraFromRentStopMapStarter {
    fun startConditionCamera(
        context: Context,
        params: ConditionFlowCameraStartParams
    )
}
