/*
 * Hosts the debug flow: the intent factory starts this activity, and on first creation it places a
 * new DebugHostFragment into container R.id.h.
 */
package ru.belnolor.debug.ui

import android.content.Context
import android.content.Intent
import ru.belnolor.debug.R
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.util.android.extensions.replaceFragment

class DebugHostActivity : DeliHostActivity() {

    override fun onFirstCreate() {
        super.onFirstCreate()
        supportFragmentManager.replaceFragment(R.id.h, DebugHostFragment.newInstance())
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, DebugHostActivity::class.java)
        }
    }
}
