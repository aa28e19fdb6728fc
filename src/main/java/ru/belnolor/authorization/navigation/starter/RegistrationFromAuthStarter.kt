/*
 * Declares how authorization opens registration from a Context.
 */
package ru.belnolor.authorization.navigation.starter

import android.content.Context

interface RegistrationFromAuthStarter {

    fun startRegistration(context: Context)
}
