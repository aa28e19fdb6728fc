/*
 * The contract the splash router uses to open registration from a Context.
 */
package ru.belnolor.splash.navigation.starter

import android.content.Context

interface RegistrationFromSplashStarter {

    fun startRegistration(context: Context)
}
