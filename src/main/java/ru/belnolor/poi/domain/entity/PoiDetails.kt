/*
 * Holds a POI's id and its optional UiBlockAction, which may be null.
 */
package ru.belnolor.poi.domain.entity

import ru.belnolor.common.domain.entity.UiBlockAction

data class PoiDetails(
    val id: String,
    val action: UiBlockAction?
)
