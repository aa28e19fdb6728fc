/*
 * Declares one method that starts account deletion given only a Context.
 */
package ru.belnolor.settings.navigation.starter

import android.content.Context

interface DeleteAccountFromSettingsStarter {
    fun start(context: Context)
}
