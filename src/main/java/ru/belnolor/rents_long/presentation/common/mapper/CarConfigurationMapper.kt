/*
 * Converts a search CarConfiguration into the car list item model. Labels get an optional coloured
 * background. The price's daily, pre-discount and period values are copied into UI price values,
 * and its badges are mapped by BadgeUiMapper.
 */
package ru.belnolor.rents_long.presentation.common.mapper

import android.graphics.Color
import androidx.compose.ui.graphics.Color as ComposeColor
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.core_entity.entity.common.nullToEmpty
import ru.belnolor.rents_long.ui.car.CarItemUiData
import ru.belnolor.rents_long.ui.common.LabelUiData
import ru.belnolor.rents_long_api.domain.entity.common.CarPrice
import ru.belnolor.rents_long_api.domain.entity.search.CarConfiguration

class CarConfigurationMapper(
    private val badgeUiMapper: BadgeUiMapper,
) {

    private fun mapFormattedValue(formattedValue: CarPrice.FormattedValue): CarItemUiData.Price.FormattedValue {
        return CarItemUiData.Price.FormattedValue(
            beforeValue = formattedValue.beforeValue,
            afterValue = formattedValue.afterValue,
            value = formattedValue.value,
        )
    }

    fun mapCarItem(car: CarConfiguration): CarItemUiData {

        val labels = car.labels.map {

            // A null colorHex leaves the label without a background. Color.parseColor accepts
            // forms such as #RRGGBB or #AARRGGBB; any string it cannot read throws
            // IllegalArgumentException, which aborts the whole mapCarItem call. The parsed ARGB
            // int becomes a Compose Color.
            LabelUiData(
                title = it.title,
                background = it.colorHex?.let { colorHex ->
                    LabelUiData.Background.Colorized(ComposeColor(Color.parseColor(colorHex)))
                }
            )
        }

        val price = car.price

        // The daily price is required, while beforeDiscount and period stay null when the domain
        // price lacks them.
        return CarItemUiData(
            id = car.id,
            title = car.title,
            imageUrl = car.imageUrl.nullToEmpty(),
            labels = labels,
            price = CarItemUiData.Price(
                daily = mapFormattedValue(price.daily),
                beforeDiscount = price.beforeDiscount?.let {
                    mapFormattedValue(it)
                },
                period = price.period?.let {
                    mapFormattedValue(it)
                },
                badges = badgeUiMapper.mapBadgeGroup(price.badges)
            ),
        )
    }

}
