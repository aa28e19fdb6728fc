/*
 * Declares one method that starts logout given only an Android Context.
 */
package ru.belnolor.settings.navigation.starter

import android.content.Context

interface LogoutFromSettingsStarter {
    fun start(context: Context)
}
