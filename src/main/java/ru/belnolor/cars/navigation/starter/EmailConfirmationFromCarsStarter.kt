/*
 * Contract for starting email confirmation from a Context with EmailConfirmationStartParams.
 */
package ru.belnolor.cars.navigation.starter

import android.content.Context
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams

public interface EmailConfirmationFromCarsStarter {
    public fun start(context: Context, params: EmailConfirmationStartParams)
}
