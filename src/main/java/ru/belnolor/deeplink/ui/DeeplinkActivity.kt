/*
 * Hands the incoming intent's Uri, which may be null, to the main starter and closes at once.
 */
package ru.belnolor.deeplink.ui

import org.koin.android.ext.android.inject

import ru.belnolor.core.BaseActivity
import ru.belnolor.deeplink.R
import ru.belnolor.deeplink.navigation.starter.MainFromDeeplinkStarter

class DeeplinkActivity : BaseActivity(R.layout.activity_deeplink) {

    private val mainStarter: MainFromDeeplinkStarter by inject()

    override fun onStart() {
        super.onStart()

        mainStarter.openMainFromUri(this, intent.data)
        // Closing right after the hand-off keeps this screen off the back stack.
        finish()
    }
}
