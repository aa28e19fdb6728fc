/*
 * Starts the host activity with the empty start type on every call.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.fos.FosHostActivity
import ru.belnolor.fos_api.navigation.FosStartType

internal class FosStarterImpl : FosStarter {

    /**
     * Takes no params, so every caller gets the same screen.
     */
    override fun start(context: Context) {
        val intent = FosHostActivity.createIntent(context, FosStartType.Empty)
        context.startActivity(intent)
    }
}
