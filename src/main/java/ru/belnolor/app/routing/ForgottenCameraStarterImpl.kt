/*
 * Implements the forgotten feature's camera starter. It builds the forgotten camera host activity
 * intent from the flow parameters and starts it in the caller's context.
 */
package ru.belnolor.app.routing

import android.content.Context

import ru.belnolor.camera_forgotten.navigation.ForgottenCameraFlowStartParams
import ru.belnolor.camera_forgotten.ui.ForgottenCameraHostActivity
import ru.belnolor.forgotten.navigation.starter.ForgottenCameraStarter

class ForgottenCameraStarterImpl : ForgottenCameraStarter {

    override fun start(context: Context, params: ForgottenCameraFlowStartParams) {
        val intent = ForgottenCameraHostActivity.createIntent(context, params)
        context.startActivity(intent)
    }
}
