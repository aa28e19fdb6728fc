/*
 * Declares how settings gets an email confirmation screen, as a fragment built from its start
 * parameters.
 */
package ru.belnolor.settings.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams

interface EmailConfirmationFromSettingsBuilder {

    fun createFragment(params: EmailConfirmationStartParams): Fragment
}
