/*
 * Navigation contract: an implementation opens the helpdesk write screen from the given context
 * with the given start parameters.
 */
package ru.belnolor.rent_feedback.navigation.starter

import android.content.Context
import ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams

interface HelpdeskFromRentFeedbackStarter {
    fun openHelpdeskWrite(context: Context, params: HelpdeskWriteStartParams)
}
