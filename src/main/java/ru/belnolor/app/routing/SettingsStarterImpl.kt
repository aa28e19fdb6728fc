/*
 * Opens SettingsHostActivity with the caller's settings parameters, building the intent with the
 * activity's own factory and starting it from the given context.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.settings.navigation.params.SettingsStartParams
import ru.belnolor.settings.ui.SettingsHostActivity

class SettingsStarterImpl : SettingsStarter {

    override fun openSettings(context: Context, params: SettingsStartParams) {
        context.startActivity(SettingsHostActivity.createIntent(context, params))
    }
}
