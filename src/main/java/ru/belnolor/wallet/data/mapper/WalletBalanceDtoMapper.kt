/*
 * Converts a wallet balance response into domain balances, one per bonus or currency wallet entry,
 * with null amounts mapped to empty strings.
 */
package ru.belnolor.wallet.data.mapper

import ru.belnolor.util.extensions.orFalse
import ru.belnolor.wallet.data.dto.WalletBalanceResponse
import ru.belnolor.wallet.data.dto.WalletDto
import ru.belnolor.wallet.domain.WalletBalance

class WalletBalanceDtoMapper {

    fun mapBalances(response: WalletBalanceResponse): List<WalletBalance> = response.wallets.mapNotNull {
        // Any wallet subtype other than Bonus or Currency maps to null and is left out of the
        // result.
        when (it) {
            is WalletDto.Bonus -> it.mapBonus()
            is WalletDto.Currency -> it.mapCurrency()
            else -> null
        }
    }

    private fun WalletDto.Bonus.mapBonus() = WalletBalance.Bonus(
        balance = amount.orEmpty(),
        isBonusUsageEnabled = settings?.isBonusUsageEnabled.orFalse(),
    )

    private fun WalletDto.Currency.mapCurrency() = WalletBalance.Currency(
        balance = amount.orEmpty()
    )

}
