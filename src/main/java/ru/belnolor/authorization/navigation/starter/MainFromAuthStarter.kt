/*
 * Declares how authorization opens the main screen with MainStartParams.
 */
package ru.belnolor.authorization.navigation.starter

import android.content.Context
import ru.belnolor.main.navigation.MainStartParams

interface MainFromAuthStarter {

    fun start(context: Context, params: MainStartParams)
}
