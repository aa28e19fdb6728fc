/*
 * Builds a Gson factory that turns each promo item into PromoDefaultItemDto or PromoCodeItemDto,
 * picked by its JSON type label "default" or "promocode"; each call makes a new factory.
 */
package ru.belnolor.wallet.data

import ru.belnolor.network.gson.RuntimeTypeAdapterFactory
import ru.belnolor.wallet.data.dto.PromoCodeItemDto
import ru.belnolor.wallet.data.dto.PromoDefaultItemDto
import ru.belnolor.wallet.data.dto.PromoItemDto

object WalletItemsAdapterProvider {

    /**
     * Адаптер разворачивающий [PromoItemDto].
     */
    fun createPromoItemTypeFactory(): RuntimeTypeAdapterFactory<PromoItemDto> =
        RuntimeTypeAdapterFactory.of(PromoItemDto::class.java)
            .registerSubtype(PromoDefaultItemDto::class.java, "default")
            .registerSubtype(PromoCodeItemDto::class.java, "promocode")
}
