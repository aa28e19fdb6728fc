/*
 * Lists every user action the settings screen can emit, as a sealed set so that a when over it can
 * be exhaustive. Only SavePhotoAction carries a value; the others are stateless singletons.
 */
package ru.belnolor.settings.ui.settings

import ru.belnolor.design_system.compose.common.UiAction

sealed interface SettingsScreenAction : UiAction {
    /**
     * isSwitchEnabled holds the switch state the user chose.
     */
    data class SavePhotoAction(val isSwitchEnabled: Boolean) : SettingsScreenAction
    data object LanguageAction : SettingsScreenAction
    data object LogoutAction : SettingsScreenAction
    data object FavoriteAction : SettingsScreenAction
    data object PaymentAction : SettingsScreenAction
    data object DocumentsAction : SettingsScreenAction
    data object EmailAction : SettingsScreenAction
    data object InsuranceAction : SettingsScreenAction
    data object NotificationsAction : SettingsScreenAction
    data object DeleteAccountAction : SettingsScreenAction
}
