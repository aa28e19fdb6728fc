/*
 * Declares launching the camera flow from a context with its start params.
 */
package ru.belnolor.forgotten.navigation.starter

import android.content.Context
import ru.belnolor.camera_forgotten.navigation.ForgottenCameraFlowStartParams

interface ForgottenCameraStarter {
    fun start(context: Context, params: ForgottenCameraFlowStartParams)
}
