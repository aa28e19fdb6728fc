/*
 * The contract the splash router uses to open the main screen with parameters.
 */
package ru.belnolor.splash.navigation.starter

import android.content.Context
import ru.belnolor.main.navigation.MainStartParams

interface MainFromSplashStarter {

    fun start(context: Context, params: MainStartParams)
}
