/*
 * Starts PackagesHostActivity from the given context with the intent the activity builds without
 * parameters.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.packages.ui.PackagesHostActivity

class PackagesStarterImpl : PackagesStarter {

    override fun start(context: Context) {
        val intent = PackagesHostActivity.createIntent(context)
        context.startActivity(intent)
    }
}
