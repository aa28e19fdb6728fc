/*
 * A titled group of PromoItem entries, each Default or PromoCode, kept in list order.
 */
package ru.belnolor.wallet.domain.entity

data class PromoUiBlock(
    val title: String,
    val items: List<PromoItem>,
)
