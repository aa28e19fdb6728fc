/*
 * Launches the condition camera host activity for both car ride and rent stop map callers. The
 * flow parameters are passed into its intent.
 */
package ru.belnolor.app.routing

import android.content.Context

import ru.belnolor.camera_condition.navigation.ConditionFlowCameraStartParams
import ru.belnolor.camera_condition.ui.ConditionCameraHostActivity

class ConditionCameraStarterImpl : ConditionCameraStarter {

    override fun start(context: Context, params: ConditionFlowCameraStartParams) {
        val intent = ConditionCameraHostActivity.createIntent(context, params)
        context.startActivity(intent)
    }
}
