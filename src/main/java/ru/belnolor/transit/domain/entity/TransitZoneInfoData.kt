/*
 * Holds a tariff's id, title and UI blocks, plus optional confirmation data and an action button.
 */
package ru.belnolor.transit.domain.entity

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

data class TransitZoneInfoData(
    val tariffId: String,
    val confirmationData: String?,
    val title: String,
    val uiBlocks: List<UiBlock>,
    val actionBlock: ActionButtonUiBlock?
)
