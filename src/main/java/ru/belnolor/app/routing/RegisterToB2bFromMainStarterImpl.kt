/*
 * Opens RegisterToB2bActivity for both the drawer and the deeplink routes with a plain explicit
 * intent.
 */
package ru.belnolor.app.routing

import android.content.Context
import android.content.Intent
import ru.belnolor.b2b.ui.RegisterToB2bActivity
import ru.belnolor.deeplink.navigation.starter.RegisterToB2bFromDeeplinkStarter
import ru.belnolor.drawer.navigation.starter.RegisterToB2bFromMainStarter

class RegisterToB2bFromMainStarterImpl : RegisterToB2bFromMainStarter, RegisterToB2bFromDeeplinkStarter {

    override fun openRegisterToB2b(context: Context) {
        // The intent names the activity class and carries no extras.
        context.startActivity(Intent(context, RegisterToB2bActivity::class.java))
    }
}
