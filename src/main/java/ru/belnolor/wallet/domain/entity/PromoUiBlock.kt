package ru.belnolor.wallet.domain.entity

/**
 * Titled promo section; an empty item list is allowed by the type.
 */
internal data class PromoUiBlock(
    val title: String,
    val items: List<PromoItem>,
)
