/*
 * Implements ForgottenCameraActivityStarter by building the host activity's intent from the flow
 * params and starting it from the given context.
 */
package ru.belnolor.camera_forgotten.navigation

import android.content.Context
import ru.belnolor.camera_forgotten.ui.ForgottenCameraHostActivity

class CameraActivityStarter : ForgottenCameraActivityStarter {

    override fun start(context: Context, params: ForgottenCameraFlowStartParams) {
        val intent = ForgottenCameraHostActivity.createIntent(context, params)
        context.startActivity(intent)
    }
}
