package ru.belnolor.app.routing

import androidx.fragment.app.Fragment
import ru.belnolor.cars.navigation.starter.EmailConfirmationFromCarsBuilder
import ru.belnolor.email_confirmation.ui.EmailConfirmationFragment
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams
import ru.belnolor.settings.navigation.builder.EmailConfirmationFromSettingsBuilder

/**
 * One builder serves both the settings and the cars entry points, so both open the same
 * confirmation fragment with the params unchanged.
 */
internal class EmailConfirmationBuilder : EmailConfirmationFromSettingsBuilder, EmailConfirmationFromCarsBuilder {

    override fun createFragment(params: EmailConfirmationStartParams): Fragment =
        EmailConfirmationFragment.newInstance(params)
}
