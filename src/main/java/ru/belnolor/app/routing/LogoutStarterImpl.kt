/*
 * Starts LogoutActivity with activity options built from zero enter and exit animation resources,
 * so no custom transition animation is supplied for the switch.
 */
package ru.belnolor.app.routing

import android.content.Context
import androidx.core.app.ActivityOptionsCompat
import ru.belnolor.logout.ui.LogoutActivity

class LogoutStarterImpl : LogoutStarter {

    override fun start(context: Context) {
        val transition = ActivityOptionsCompat.makeCustomAnimation(context, 0, 0).toBundle()
        context.startActivity(LogoutActivity.createIntent(context), transition)
    }
}
