/*
 * Builds list items for the home, work and other saved-address slots. createEmpty makes a
 * placeholder for a home or work slot with nothing saved, and createFilled wraps a saved favorite
 * together with a payload. HOME and WORK use the fixed ids "home" and "work" and the same
 * drawables in both methods, so an empty slot and its filled form share one id and icon.
 */
package ru.belnolor.address.presentation.common.mapper

import ru.belnolor.address.R
import ru.belnolor.address.domain.entity.FavoriteAddress
import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.address.presentation.common.data.SpecialAddressPayload
import ru.belnolor.address.presentation.common.data.SpecialAddressUiData
import ru.belnolor.util.domain.ResourceManager

class FavoriteSpecialAddressUiDataMapper(
    private val resourceManager: ResourceManager
) {

    /**
     * Returns null for OTHER, because only home and work have a placeholder slot, so callers must
     * handle null.
     */
    fun createEmpty(
        type: FavoriteType
    ): SpecialAddressUiData.Empty? = with(resourceManager) {
        val (iconId, title, id) = when (type) {
            FavoriteType.HOME -> Triple(
                R.drawable.e,
                getString(R.string.b),
                "home"
            )
            FavoriteType.WORK -> Triple(
                R.drawable.g,
                getString(R.string.c),
                "work"
            )
            // This return leaves createEmpty itself, not just the when, so OTHER yields null
            // before the hint string is read.
            FavoriteType.OTHER -> return null
        }

        // Both HOME and WORK placeholders show the same hint; only the icon, title and id differ.
        val addressHint = getString(R.string.a)
        return SpecialAddressUiData.Empty(
            type = type,
            id = id,
            iconId = iconId,
            addressLabel = title,
            hint = addressHint
        )
    }

    fun createFilled(
        type: FavoriteType,
        favorite: FavoriteAddress,
        editable: Boolean,
    ): SpecialAddressUiData.Filled {
        val id = when (type) {
            FavoriteType.HOME -> "home"
            FavoriteType.WORK -> "work"
            // OTHER has no fixed slot, so the favorite's own id is used. For example, two OTHER
            // favorites get distinct ids, while any HOME favorite gets "home".
            FavoriteType.OTHER -> favorite.id
        }
        val title = favorite.address.primary
        // The payload keeps favorite.id for every type, so the real id stays reachable even when
        // the item id is "home" or "work".
        val payload = SpecialAddressPayload(favorite.id, type, favorite.address.primary, favorite.label, favorite.discount)
        val iconId = when (type) {
            FavoriteType.HOME -> R.drawable.e
            FavoriteType.WORK -> R.drawable.g
            // 0 is never a valid Android resource id, so OTHER items carry no icon id.
            FavoriteType.OTHER -> 0
        }
        return SpecialAddressUiData.Filled(type, id, iconId, title, editable, payload)
    }

    private companion object
}
