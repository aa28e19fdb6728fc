/*
 * Opens settings from registration, configured by SettingsStartParams.
 */
package ru.belnolor.registration.navigation.starter

import android.content.Context
import ru.belnolor.settings.navigation.params.SettingsStartParams

interface SettingsFromRegistrationStarter {
    fun openSettings(context: Context, params: SettingsStartParams)
}
