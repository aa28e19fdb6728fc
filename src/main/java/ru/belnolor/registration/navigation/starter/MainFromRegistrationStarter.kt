/*
 * Opens the main screen with MainStartParams. The restore flow passes the Map destination.
 */
package ru.belnolor.registration.navigation.starter

import android.content.Context
import ru.belnolor.main.navigation.MainStartParams

interface MainFromRegistrationStarter {
    fun start(context: Context, params: MainStartParams)
}
