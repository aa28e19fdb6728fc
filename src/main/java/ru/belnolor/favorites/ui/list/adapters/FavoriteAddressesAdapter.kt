/*
 * Builds the favorites list adapter from two delegates: one for special favorite items, wired to
 * the add and delete callbacks, and one for single items, wired to delete only.
 */
package ru.belnolor.favorites.ui.list.adapters

import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.address.presentation.common.data.SpecialAddressPayload
import ru.belnolor.address.ui.common.delegates.SpecialFavoriteItemViewDelegate
import ru.belnolor.favorites.ui.list.view.SingleFavoriteItemViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class FavoriteAddressesAdapter(
    onAddClick: (FavoriteType) -> Unit,
    onDeleteClick: (SpecialAddressPayload) -> Unit,
) : RecyclerAdapterDelegated(
    SpecialFavoriteItemViewDelegate(
        { }, onAddClick, onDeleteClick
    ),
    SingleFavoriteItemViewDelegate(onDeleteClick)
)
