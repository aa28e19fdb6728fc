/*
 * Hosts the email confirmation screen. The companion builds an intent that carries the start
 * params. When the activity is created, it reads those params back and places a fragment built
 * from them into its container.
 */
package ru.belnolor.email_confirmation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.belnolor.core.navigation.observeStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.belnolor_core.R
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams
import ru.belnolor.util.android.extensions.replaceFragment

class EmailConfirmationActivity : DeliHostActivity() {

    companion object {
        fun createIntent(
            context: Context,
            params: EmailConfirmationStartParams
        ): Intent {
            // The params are attached to the intent so that observeStartParams in onCreate can
            // read them back.
            return Intent(context, EmailConfirmationActivity::class.java).putStartParams(params)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeStartParams { params: EmailConfirmationStartParams ->
            supportFragmentManager.replaceFragment(
                R.id.h,
                EmailConfirmationFragment.newInstance(params)
            )
        }
    }
}
