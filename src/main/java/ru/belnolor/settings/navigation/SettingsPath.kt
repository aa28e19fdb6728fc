/*
 * Closed set of destinations the settings router receives; because the class is sealed, the
 * router's when can match every case with no else branch. Cases carry either start parameters for
 * another feature's screen or an addToStack flag that the router passes on when it shows a
 * fragment.
 */
package ru.belnolor.settings.navigation

import ru.belnolor.favorites.navigation.FavoriteStartParams
import ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.settings.presentation.email.data.EmailStartParams

sealed class SettingsPath {
    object Root : SettingsPath()

    data class Email(val params: EmailStartParams) : SettingsPath()
    data object EmailConfirmation : SettingsPath()

    object BankCards : SettingsPath()

    data class Subscriptions(val addToStack: Boolean) : SettingsPath()

    data class FavoriteAddresses(val params: FavoriteStartParams) : SettingsPath()

    object Logout : SettingsPath()

    data class DeleteAccount(private val params: HelpdeskWriteStartParams) : SettingsPath()

    data class Insurances(val params: InsuranceStartParams) : SettingsPath()

    data class Documents(val addToStack: Boolean) : SettingsPath()
}
