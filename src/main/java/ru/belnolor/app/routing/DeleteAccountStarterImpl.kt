/*
 * Opens the delete-account screen by starting its activity.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.account_delete.ui.DeleteAccountActivity

class DeleteAccountStarterImpl : DeleteAccountStarter {
    override fun start(context: Context) {
        // Uses the activity's own intent factory with the caller's context.
        context.startActivity(
            DeleteAccountActivity.createIntent(context)
        )
    }
}
