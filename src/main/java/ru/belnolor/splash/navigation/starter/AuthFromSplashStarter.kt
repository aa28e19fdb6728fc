/*
 * The contract the splash router uses to open authorization with the given start parameters.
 */
package ru.belnolor.splash.navigation.starter

import android.content.Context
import ru.belnolor.authorization_api.navigation.AuthStartParams

interface AuthFromSplashStarter {

    fun start(context: Context, startParams: AuthStartParams)
}
