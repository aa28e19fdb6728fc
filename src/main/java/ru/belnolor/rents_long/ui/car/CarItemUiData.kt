/*
 * Describes one car card for display: id, title, image, labels and a price block. In that block
 * the daily figure is always present, while the discount badges, the price before discount and the
 * whole-period price are optional.
 */
package ru.belnolor.rents_long.ui.car

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.rents_long.ui.common.LabelUiData

@Immutable
data class CarItemUiData(
    val id: Int,
    val title: String,
    val imageUrl: String,
    val labels: List<LabelUiData>,
    val price: Price,
) {

    @Immutable
    data class Price(
        val daily: FormattedValue,
        val badges: BadgeGroupUiData?,
        val beforeDiscount: FormattedValue?,
        val period: FormattedValue?,
    ) {

        @Immutable
        data class FormattedValue(
            val beforeValue: String,
            val afterValue: String,
            val value: String,
        )
    }
}
