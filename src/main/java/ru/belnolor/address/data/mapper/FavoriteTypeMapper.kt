/*
 * Maps favorite type text to the domain enum while ignoring case, so "home" gives HOME and
 * unrecognized text gives OTHER.
 */
package ru.belnolor.address.data.mapper

import ru.belnolor.address.domain.entity.FavoriteType

class FavoriteTypeMapper {

    fun mapFavoriteType(dtoType: String) = when (dtoType.uppercase()) {
        "HOME" -> FavoriteType.HOME
        "WORK" -> FavoriteType.WORK
        else -> FavoriteType.OTHER
    }
}
