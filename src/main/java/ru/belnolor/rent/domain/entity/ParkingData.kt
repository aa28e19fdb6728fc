/*
 * Holds a parking screen's content: header text and icon, an address card, optional level and
 * place inputs (null when absent), and an untyped button list.
 */
package ru.belnolor.rent.domain.entity

import ru.belnolor.common.domain.entity.CardUiBlock
import ru.belnolor.common.domain.entity.TextInputUiBlock

data class ParkingData(
    val title: String,
    val subtitle: String,
    val iconUrl: String,
    val address: CardUiBlock,
    val level: TextInputUiBlock?,
    val place: TextInputUiBlock?,
    val buttons: List<*>
)
