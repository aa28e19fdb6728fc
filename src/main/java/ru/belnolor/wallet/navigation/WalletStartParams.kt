/*
 * Carries the wallet type and is Serializable, so it can be put into an Intent or Bundle.
 */
package ru.belnolor.wallet.navigation

import java.io.Serializable
import ru.belnolor.wallet.domain.WalletType

data class WalletStartParams(
    val type: WalletType
): Serializable
