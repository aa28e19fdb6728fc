/*
 * Holds the title, subtitles and action buttons that the mapper turns into screen items.
 */
package ru.belnolor.cars_selling.domain.entity

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

data class CarsSellingInfoData(
    val title: String,
    val subtitle: String,
    val additionalSubtitle: String,
    val buttons: List<ActionButtonUiBlock>,
)
