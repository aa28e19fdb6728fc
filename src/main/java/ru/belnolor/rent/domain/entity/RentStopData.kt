/*
 * Holds the content for the stop screen; the defaults give a header with empty text and no modules
 * or buttons.
 */
package ru.belnolor.rent.domain.entity

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

data class RentStopData(
    val header: HeaderUiBlock = HeaderUiBlock(""),
    val modules: List<UiBlock> = emptyList(),
    val buttons: List<ActionButtonUiBlock> = emptyList(),
)
