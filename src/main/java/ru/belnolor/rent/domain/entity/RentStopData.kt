package ru.belnolor.rent.domain.entity

import ru.belnolor.common.domain.entity.HeaderUiBlock

/**
 * Every field has an empty default, so RentStopData() is a valid blank screen.
 */
data class RentStopData(
    val header: HeaderUiBlock = HeaderUiBlock(""),
    val modules: List<RentStopModuleUiBlock> = emptyList(),
    val buttons: List<RentStopButtonUiBlock> = emptyList(),
)
