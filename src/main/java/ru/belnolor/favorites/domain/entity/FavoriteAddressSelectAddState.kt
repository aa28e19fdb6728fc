/*
 * Two-step state of adding a selected favourite address: progress, then done.
 */
package ru.belnolor.favorites.domain.entity

internal sealed class FavoriteAddressSelectAddState {
    object Progress : FavoriteAddressSelectAddState()
    object Done : FavoriteAddressSelectAddState()
}
