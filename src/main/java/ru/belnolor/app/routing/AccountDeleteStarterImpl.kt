package ru.belnolor.app.routing

import android.content.Context

import ru.belnolor.account_delete.ui.DeleteAccountActivity

class AccountDeleteStarterImpl : AccountDeleteStarter {

    /**
     * Uses the caller's context directly, so a non-activity context may need a new-task flag
     * inside createIntent.
     */
    override fun start(context: Context) {
        val intent = DeleteAccountActivity.createIntent(context)
        context.startActivity(intent)
    }
}
