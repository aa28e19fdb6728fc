package ru.belnolor.app.routing

import androidx.fragment.app.Fragment
import ru.belnolor.email_confirmation.ui.EmailConfirmationFragment
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams
import ru.belnolor.settings.navigation.builder.EmailConfirmationFromSettingsBuilder

/**
 * Builds the confirmation fragment for settings with the params unchanged (the cars screen opens
 * the confirmation activity through EmailConfirmationStarter).
 */
internal class EmailConfirmationBuilder : EmailConfirmationFromSettingsBuilder {

    override fun createFragment(params: EmailConfirmationStartParams): Fragment =
        EmailConfirmationFragment.newInstance(params)
}
