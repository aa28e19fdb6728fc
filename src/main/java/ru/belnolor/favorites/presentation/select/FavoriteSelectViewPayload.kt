/*
 * Groups the inputs for the favorite-select screen: the result, selection and add states, plus the
 * current address, which is null when none is set.
 */
package ru.belnolor.favorites.presentation.select

import ru.belnolor.address.domain.entity.Address
import ru.belnolor.address.presentation.select.data.AddressSelectResultState
import ru.belnolor.favorites.domain.entity.FavoriteAddressSelectAddState
import ru.belnolor.favorites.domain.entity.FavoriteAddressSelectState

internal data class FavoriteSelectViewPayload(
    val resultState: AddressSelectResultState,
    val selectState: FavoriteAddressSelectState,
    val addState: FavoriteAddressSelectAddState,
    val currentAddress: Address?
)
