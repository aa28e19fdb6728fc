/*
 * Contract whose single start method takes a Context and MainStartParams.
 */
package ru.belnolor.camera_registration.navigation.starter

import android.content.Context
import ru.belnolor.main.navigation.MainStartParams

interface MainFromCameraRegistrationStarter {

    fun start(context: Context, params: MainStartParams)
}
