/*
 * Serves the email confirmation contracts of the cars, deeplink and settings features with one
 * class. It builds the confirmation activity intent from the given parameters and starts it in the
 * caller's context.
 */
package ru.belnolor.app.routing

import android.content.Context

import ru.belnolor.cars.navigation.starter.EmailConfirmationFromCarsStarter
import ru.belnolor.deeplink.navigation.starter.EmailConfirmationFromDeeplinkStarter
import ru.belnolor.email_confirmation.ui.EmailConfirmationActivity
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams
import ru.belnolor.settings.navigation.builder.EmailConfirmationFromSettingsStarter

class EmailConfirmationStarter : EmailConfirmationFromCarsStarter, EmailConfirmationFromDeeplinkStarter,
    EmailConfirmationFromSettingsStarter {
    /**
     * This single override satisfies all three contracts, so they must share this exact signature.
     */
    override fun start(context: Context, params: EmailConfirmationStartParams) {
        val intent = EmailConfirmationActivity.createIntent(context, params)
        context.startActivity(intent)
    }
}
