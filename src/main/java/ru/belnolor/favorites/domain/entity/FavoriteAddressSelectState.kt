/*
 * Selection state for a favourite address: available, failed, or outside the served area.
 */
package ru.belnolor.favorites.domain.entity

internal sealed class FavoriteAddressSelectState {

    object Available : FavoriteAddressSelectState()

    object Error : FavoriteAddressSelectState()

    object OutOfArea : FavoriteAddressSelectState()

}
