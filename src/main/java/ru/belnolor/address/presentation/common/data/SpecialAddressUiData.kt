/*
 * Row models for special addresses, split into an Empty slot with a label and a hint, and a Filled
 * slot that carries its payload. Both variants share type, id and icon id through the sealed base.
 */
package ru.belnolor.address.presentation.common.data

import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.util.android.utils.recycler.UiData

sealed class SpecialAddressUiData(
    open val type: FavoriteType,
    open val id: String,
    open val iconId: Int,
) : UiData {
    /**
     * The key is the id alone, so an Empty entry and a Filled entry with the same id share one
     * key.
     */
    override val itemKey: Any
        get() = id

    data class Empty(
        override val type: FavoriteType,
        override val id: String,
        override val iconId: Int,
        val addressLabel: String,
        val hint: String,
    ) : SpecialAddressUiData(type, id, iconId)

    data class Filled(
        override val type: FavoriteType,
        override val id: String,
        override val iconId: Int,
        val title: String,
        val editable: Boolean,
        val payload: SpecialAddressPayload,
    ) : SpecialAddressUiData(type, id, iconId)
}
