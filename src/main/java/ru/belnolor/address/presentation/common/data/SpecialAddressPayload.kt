/*
 * Details of one saved special address: its id, favorite type, primary text, label and an optional
 * discount.
 */
package ru.belnolor.address.presentation.common.data

import ru.belnolor.address.domain.entity.FavoriteType

data class SpecialAddressPayload(
    val id: String,
    val type: FavoriteType,
    val primary: String,
    val label: String,
    val discount: String?,
)
