/*
 * Contract whose openSettings call takes a Context plus SettingsStartParams for its arguments.
 */
package ru.belnolor.drawer.navigation.starter

import android.content.Context
import ru.belnolor.settings.navigation.params.SettingsStartParams

interface SettingsFromMainStarter {
    fun openSettings(context: Context, params: SettingsStartParams)
}
