/*
 * Loads currency screen data from a single getCurrency call and offers two shapes of it:
 * getWalletCurrencyData maps it with mapDetails, and getWalletCurrencyDataOld maps it with
 * mapScreen. Neither method catches exceptions.
 */
package ru.belnolor.wallet.data.repo

import ru.belnolor.wallet.data.api.WalletBalanceApi
import ru.belnolor.wallet.data.mapper.WalletDtoMapper

/**
 * Репозиторий, загружающий данные экрана валют.
 */
public class WalletCurrencyRepository(
    private val balanceApi: WalletBalanceApi,
    private val walletMapper: WalletDtoMapper,
) {

    public suspend fun getWalletCurrencyData() =
        balanceApi.getCurrency().let(walletMapper::mapDetails)

    public suspend fun getWalletCurrencyDataOld() =
        balanceApi.getCurrency().let(walletMapper::mapScreen)
}
