/*
 * Navigation targets for the KYC flow: leave it, or open support with parameters.
 */
package ru.belnolor.kyc.navigation

import ru.belnolor.support.navigation.SupportStartParams

sealed class KycPath {
    object Exit : KycPath()
    data class Support(val params: SupportStartParams) : KycPath()
}
