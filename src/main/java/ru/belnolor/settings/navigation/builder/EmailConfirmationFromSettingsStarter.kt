/*
 * Declares one method that starts email confirmation from a Context with given start parameters.
 */
package ru.belnolor.settings.navigation.builder

import android.content.Context
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams

interface EmailConfirmationFromSettingsStarter {
    fun start(context: Context, params: EmailConfirmationStartParams)
}
