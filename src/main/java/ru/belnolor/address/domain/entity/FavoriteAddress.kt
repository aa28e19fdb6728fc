/*
 * Pairs a stored address with its favourite id, type, label and discount.
 */
package ru.belnolor.address.domain.entity

data class FavoriteAddress(
    val id: String,
    val type: FavoriteType,
    val label: String,
    val address: Address,
    val discount: String?,
) {

    /**
     * True for HOME and WORK, false for OTHER.
     */
    val isHomeOrWork: Boolean
        get() = type == FavoriteType.HOME || type == FavoriteType.WORK
}
