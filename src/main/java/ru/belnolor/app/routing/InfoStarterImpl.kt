/*
 * Starts InfoActivity from the given context with the intent the activity itself builds.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.info.ui.InfoActivity

class InfoStarterImpl : InfoStarter {

    override fun start(context: Context) {
        context.startActivity(InfoActivity.createIntent(context))
    }
}
