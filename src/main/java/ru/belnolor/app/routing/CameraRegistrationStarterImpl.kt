/*
 * Starts the camera registration host activity from the caller's context. The given start
 * parameters go unchanged into its intent.
 */
package ru.belnolor.app.routing

import android.content.Context

import ru.belnolor.camera_registration.navigation.params.CameraRegistrationStartParams
import ru.belnolor.camera_registration.ui.CameraRegistrationHostActivity

class CameraRegistrationStarterImpl : CameraRegistrationStarter {

    override fun start(context: Context, params: CameraRegistrationStartParams) {
        val intent = CameraRegistrationHostActivity.createIntent(context, params)
        context.startActivity(intent)
    }
}
