/*
 * Supplies sample promo banner items to Compose previews. Three base items are built once in the
 * companion object. The values getter derives further samples from them with copy, setting the
 * title, button, badge or image to null alone or in pairs, and switching the third item to a large
 * title. Each preview receives one element of the sequence.
 */
package ru.belnolor.design_system.compose.promo_banner.item

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import androidx.core.graphics.toColorInt
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.common.gradient.GradientUiData
import ru.belnolor.design_system.compose.promo_banner.item.PromoBannerPagerItemUiData.TitleSize

internal class PromoBannerPagerItemPreviewProvider : PreviewParameterProvider<PromoBannerPagerItemUiData> {

    /**
     * Yields eleven entries: seven variants of the first item, then the second item, the third
     * item, and two large-title variants of the third that differ only in text length.
     */
    override val values: Sequence<PromoBannerPagerItemUiData>
        get() {
            val normalItem = firstItem

            return sequenceOf(
                normalItem,
                normalItem.copy(title = null),
                normalItem.copy(button = null),
                normalItem.copy(title = null, button = null),
                normalItem.copy(badge = null),
                normalItem.copy(imageUrl = null),
                normalItem.copy(imageUrl = null, badge = null),
                secondItem,
                thirdItem,
                thirdItem.copy(title = "Скидка", titleSize = TitleSize.LARGE),
                thirdItem.copy(
                    title = "Скидка, Скидка, Скидка, Скидка",
                    titleSize = TitleSize.LARGE,
                ),
            )
        }

    /**
     * These samples are created once with the companion, and every read of values reuses the same
     * three base instances.
     */
    private companion object {
        /**
         * The title wraps its text in an inline font tag, so the first item's samples preview a
         * marked-up title, while the other two items use plain text.
         */
        val firstItem = PromoBannerPagerItemUiData(
            id = "item1",
            title = "<font color=\"#000000\">Бесплатная дебетовая карта</font>",
            titleSize = TitleSize.SMALL,
            imageUrl = "",
            background = GradientUiData(
                axis = GradientUiData.Axis.HORIZONTAL,
                colors = listOf(Color("#7158F5".toColorInt())),
            ),
            button = SecondaryButtonUiData.Medium(
                textConfiguration = ButtonUiData.TextConfiguration("Получить карту")
            ),
            badge = BadgeUiData(
                title = "Реклама",
                backgroundColor = Color.c(),
                icon = null
            )
        )

        /**
         * This sample has a plain title and a single-colour background.
         */
        val secondItem = PromoBannerPagerItemUiData(
            id = "item2",
            title = "Пепперони 25 см в подарок к твоему заказу",
            titleSize = TitleSize.SMALL,
            imageUrl = "",
            background = GradientUiData(
                axis = GradientUiData.Axis.HORIZONTAL,
                colors = listOf(Color("#FF7B01".toColorInt())),
            ),
            button = SecondaryButtonUiData.Medium(
                textConfiguration = ButtonUiData.TextConfiguration("Получить")
            ),
            badge = BadgeUiData(
                title = "Реклама",
                backgroundColor = Color.d(),
                icon = null
            )
        )

        /**
         * This is the only base item whose gradient has two colours.
         */
        val thirdItem = PromoBannerPagerItemUiData(
            id = "item3",
            title = "-20% на первую сессию с психологом",
            titleSize = TitleSize.SMALL,
            imageUrl = "",
            background = GradientUiData(
                axis = GradientUiData.Axis.HORIZONTAL,
                colors = listOf(
                    Color(("#8F01FF".toColorInt())),
                    Color("#FF7B01".toColorInt())
                ),
            ),
            button = SecondaryButtonUiData.Medium(
                textConfiguration = ButtonUiData.TextConfiguration("Подробнее")
            ),
            badge = BadgeUiData(
                title = "Реклама",
                backgroundColor = Color.f(),
                icon = null
            )
        )
    }
}
