/*
 * Declares the serializable routes of the account-restore flow: an argument-free document step and
 * a confirmation step carrying ConfirmationScreenData.
 */
package ru.belnolor.registration.navigation.account_restore

import kotlinx.serialization.Serializable
import ru.belnolor.deli_compose.navigation.NavigationPath

internal sealed interface RestoreAccountNavPath: NavigationPath {

    @Serializable
    data object DocumentNumber : RestoreAccountNavPath

    @Serializable
    data class Confirmation(val screenData: ConfirmationScreenData) : RestoreAccountNavPath
}
