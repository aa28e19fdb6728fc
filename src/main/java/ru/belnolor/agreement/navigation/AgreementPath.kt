/*
 * Destinations the agreement flow can navigate to. Deny carries a reason text.
 */
package ru.belnolor.agreement.navigation

sealed class AgreementPath {

    object RegistrationPage : AgreementPath()

    object Main : AgreementPath()

    data class Deny(val reasonText: String) : AgreementPath()

    object AccountMergeDuplicates : AgreementPath()
}
