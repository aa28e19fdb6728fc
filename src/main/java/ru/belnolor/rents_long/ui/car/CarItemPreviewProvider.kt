/*
 * Supplies sample car cards for Compose previews: one fully populated CarItemUiData plus variants
 * that drop optional price parts, change the labels or lengthen the title. Every variant is built
 * from the shared base item with data-class copy, so a change to the base appears in all previews
 * except where a copy overrides that field.
 */
package ru.belnolor.rents_long.ui.car

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import kotlinx.collections.immutable.persistentListOf
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.design_system.compose.badge.TextPartUiData

/**
 * As a preview parameter provider, each element of values is rendered as its own preview.
 */
internal class CarItemPreviewProvider : PreviewParameterProvider<CarItemUiData> {

    /**
     * Base sample with every optional Price field set, including a single discount badge and three
     * labels that use plain text, hypertext and a monochrome background.
     */
    private val item = CarItemUiData(
        id = 1,
        title = "Haval Shenya Flagman",
        imageUrl = "https://cdn.example/cars/car-preview.webp",
        price = CarItemUiData.Price(
            daily = CarItemUiData.Price.FormattedValue(
                beforeValue = "19 899 ₽",
                afterValue = "в сут.",
                value = "19 899 ₽ в сут.",
            ),
            beforeDiscount = CarItemUiData.Price.FormattedValue(
                beforeValue = "21 899 ₽",
                afterValue = "в сут.",
                value = "21 899 ₽ в сут.",
            ),
            period = CarItemUiData.Price.FormattedValue(
                beforeValue = "1 688 958 ₽",
                afterValue = "заказ",
                value = "1 688 958 ₽ за аренду",
            ),
            badges = BadgeGroupUiData(
                badges = persistentListOf(
                    BadgeUiData(
                        background = BadgeUiData.BackgroundColor.Secondary500,
                        content = TextPartUiData.Bubble(
                            text = "10%",
                            backgroundColor = BadgeUiData.BackgroundColor.Secondary500,
                            textColor = BadgeUiData.TextColor.Monochrome100,
                        ),
                        link = null,
                    ),
                ),
            ),
        ),
        labels = persistentListOf(
            BadgeUiData(
                background = BadgeUiData.BackgroundColor.BrandPrimary500,
                content = TextPartUiData.Text("Свой автомобиль"),
                link = null,
            ),
            BadgeUiData(
                background = BadgeUiData.BackgroundColor.BrandSecondary500,
                content = TextPartUiData.HyperText(
                    "Оказание услуг",
                    "Подарочный сертификат",
                    "https://cards.example/gift"
                ),
                link = null,
            ),
            BadgeUiData(
                background = BadgeUiData.BackgroundColor.Monochrome100,
                content = TextPartUiData.Text("От $40 000"),
                link = null,
            )
        ),
    )

    /**
     * Being a getter, this builds a fresh array of six items on each read. Because copy replaces
     * only the named fields, the second item, for example, keeps daily and beforeDiscount from the
     * base while both badges and period become null.
     */
    override val values: Sequence<CarItemUiData>
        get() = arrayOf(
            item.copy(
                price = item.price.copy(
                    period = null,
                ),
            ),
            item.copy(
                price = item.price.copy(
                    badges = null,
                    period = null,
                ),
            ),
            item.copy(
                price = item.price.copy(
                    period = null,
                    beforeDiscount = null,
                ),
            ),
            item,
            item.copy(
                labels = item.labels.take(3),
            ),
            item.copy(
                title = "Chery Tiggo 4 Pro Max 18 Years Edition Style"
            ),
        ).asSequence()
}
