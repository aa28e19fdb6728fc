/*
 * Builds a Gson factory that turns each wallet into WalletDto.Currency or WalletDto.Bonus, picked
 * by its JSON type label "currency" or "bonus".
 */
package ru.belnolor.wallet.data

import ru.belnolor.network.gson.RuntimeTypeAdapterFactory
import ru.belnolor.wallet.data.dto.WalletDto

object WalletTypesAdapterProvider {

    /**
     * Адаптер разворачивающий [WalletDto].
     */
    fun createWalletTypeFactory(): RuntimeTypeAdapterFactory<WalletDto> =
        RuntimeTypeAdapterFactory.of(WalletDto::class.java)
            .registerSubtype(WalletDto.Currency::class.java, "currency")
            .registerSubtype(WalletDto.Bonus::class.java, "bonus")
}
