/*
 * One row in the favorites list, carrying an address payload along with its title, subtitle and
 * edit flag.
 */
package ru.belnolor.favorites.presentation.list.data

import ru.belnolor.address.presentation.common.data.SpecialAddressPayload
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Because itemKey returns id, two rows with the same id share a key even if their other fields
 * differ.
 */
data class SingleFavoriteItemUiData(
    val id: String,
    val title: String,
    val subtitle: String,
    val editable: Boolean,
    val payload: SpecialAddressPayload
) : UiData {
    // The item is identified by its id
    override val itemKey: Any
        get() = id
}
