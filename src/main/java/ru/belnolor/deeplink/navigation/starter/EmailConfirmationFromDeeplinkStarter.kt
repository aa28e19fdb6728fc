/*
 * Starts email confirmation from a deeplink, passing the given start params.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context

import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams

interface EmailConfirmationFromDeeplinkStarter {

    fun start(context: Context, params: EmailConfirmationStartParams)
}
