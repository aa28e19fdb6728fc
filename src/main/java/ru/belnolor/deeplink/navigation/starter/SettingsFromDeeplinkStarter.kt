/*
 * Opens the settings screen from a deeplink, configured by the given SettingsStartParams.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context

import ru.belnolor.settings.navigation.params.SettingsStartParams

interface SettingsFromDeeplinkStarter {

    fun openSettings(context: Context, params: SettingsStartParams)
}
