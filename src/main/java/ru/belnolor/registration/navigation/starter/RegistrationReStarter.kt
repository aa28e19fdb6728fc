/*
 * Starts the registration flow again from a given Context.
 */
package ru.belnolor.registration.navigation.starter

import android.content.Context

interface RegistrationReStarter {
    fun startRegistration(context: Context)
}
