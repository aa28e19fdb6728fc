/*
 * Starts camera registration from a Context, configured by CameraRegistrationStartParams.
 */
package ru.belnolor.registration.navigation.starter

import android.content.Context
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationStartParams

interface CameraFromRegistrationStarter {
    fun start(context: Context, params: CameraRegistrationStartParams)
}
