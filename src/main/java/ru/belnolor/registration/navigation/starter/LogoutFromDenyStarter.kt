/*
 * Starts the logout screen from a Context passed by the caller.
 */
package ru.belnolor.registration.navigation.starter

import android.content.Context

interface LogoutFromDenyStarter {
    fun start(context: Context)
}
