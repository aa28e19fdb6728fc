/*
 * Maps each of the three favorite types to its title string resource and returns the text resolved
 * through ResourceManager.
 */
package ru.belnolor.favorites.presentation.common

import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.favorites.R
import ru.belnolor.util.domain.ResourceManager

internal class FavoriteAddressTitleMapper(
    private val resourceManager: ResourceManager,
) {

    fun getTitle(type: FavoriteType): String {
        val titleRes = when (type) {
            FavoriteType.HOME -> R.string.favorites_home_title
            FavoriteType.WORK -> R.string.favorites_work_title
            FavoriteType.OTHER -> R.string.favorites_other_title
        }
        return resourceManager.getString(titleRes)
    }
}
