/*
 * Groups the list of special address rows into one list item with a fixed key.
 */
package ru.belnolor.address.presentation.common.data

import ru.belnolor.util.android.utils.recycler.UiData

// todo make immutable
data class SpecialFavoriteItemUiData(
    val specialsUiData: List<SpecialAddressUiData>,
) : UiData {

	/**
	 * The key is a constant, so every instance has the same key whatever its contents.
	 */
	override val itemKey: Any
        get() = "special"

	private companion object
}
