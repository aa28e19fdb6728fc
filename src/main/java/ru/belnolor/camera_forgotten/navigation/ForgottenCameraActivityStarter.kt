/*
 * Navigation contract that opens the forgotten camera flow from any Context with flow start
 * params.
 */
package ru.belnolor.camera_forgotten.navigation

import android.content.Context

interface ForgottenCameraActivityStarter {

    fun start(context: Context, params: ForgottenCameraFlowStartParams)
}
