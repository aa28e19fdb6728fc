/*
 * Turns favorite addresses into list UI items: one combined home/work item first, then one row per
 * remaining favorite. toUiDataList partitions by isHomeOrWork, buildSpecialItem fills the home and
 * work slots, and toItemUiData builds the rows, with editable passed to each.
 */
package ru.belnolor.favorites.presentation.common

import java.util.Locale
import ru.belnolor.address.domain.entity.FavoriteAddress
import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.address.presentation.common.data.SpecialAddressPayload
import ru.belnolor.address.presentation.common.data.SpecialAddressUiData
import ru.belnolor.address.presentation.common.data.SpecialFavoriteItemUiData
import ru.belnolor.address.presentation.common.mapper.FavoriteSpecialAddressUiDataMapper
import ru.belnolor.favorites.presentation.list.data.SingleFavoriteItemUiData
import ru.belnolor.util.extensions.joinNonBlank
import timber.log.Timber
import ru.belnolor.util.android.utils.recycler.UiData

internal class FavoriteAddressesUiDataMapper(
    private val specialAddressMapper: FavoriteSpecialAddressUiDataMapper,
) {

    private fun toItemUiData(
        favoriteAddress: FavoriteAddress,
        editable: Boolean,
    ): SingleFavoriteItemUiData {
        // A blank label falls back to the primary line, e.g. label "" and primary "Main St 5" give
        // the title "Main St 5".
        val title = if (favoriteAddress.label.isBlank()) {
            favoriteAddress.address.primary
        } else {
            favoriteAddress.label
        }
        // With a label, the subtitle joins secondary and primary with ", " because the title no
        // longer shows the primary line. Without a label it is only the secondary line. Either way
        // it is lowercased in the default locale.
        val subtitle = if (favoriteAddress.label.isNotBlank()) {
            joinNonBlank(
                favoriteAddress.address.secondary,
                favoriteAddress.address.primary,
                delimeter = ", "
            )
        } else {
            favoriteAddress.address.secondary
        }.lowercase(Locale.getDefault())

        return SingleFavoriteItemUiData(
            id = favoriteAddress.id,
            title = title,
            subtitle = subtitle,
            editable = editable,
            payload = SpecialAddressPayload(
                id = favoriteAddress.id,
                type = favoriteAddress.type,
                primary = title,
                label = favoriteAddress.label,
                discount = favoriteAddress.discount
            )
        )
    }

    private fun buildSpecialItem(
        special: List<FavoriteAddress>,
        editable: Boolean,
    ): SpecialFavoriteItemUiData {

        // Both slots start from createEmpty, so home and work placeholders appear even when no
        // such favorite exists.
        var home: SpecialAddressUiData? = specialAddressMapper.createEmpty(FavoriteType.HOME)
        var work: SpecialAddressUiData? = specialAddressMapper.createEmpty(FavoriteType.WORK)

        // If several favorites share a type, the last one in the list wins its slot.
        special.forEach {
            when (it.type) {
                FavoriteType.HOME -> {
                    home = specialAddressMapper.createFilled(FavoriteType.HOME, it, editable)
                }
                FavoriteType.WORK -> {
                    work = specialAddressMapper.createFilled(FavoriteType.WORK, it, editable)
                }
                else -> Timber.w("Unhandled favorite address type")
            }
        }

        return SpecialFavoriteItemUiData(
            specialsUiData = listOfNotNull(
                home, work
            )
        )
    }

    fun toUiDataList(
        favoriteAddresses: List<FavoriteAddress>,
        editable: Boolean,
    ): List<UiData> {
        // first: home/work addresses, second: all other favorites
        val separated = favoriteAddresses.partition { it.isHomeOrWork }

        // The special item is always first, and the other favorites keep their input order.
        return listOf(buildSpecialItem(separated.first, editable)) +
            separated.second.map { toItemUiData(it, editable) }
    }
}
