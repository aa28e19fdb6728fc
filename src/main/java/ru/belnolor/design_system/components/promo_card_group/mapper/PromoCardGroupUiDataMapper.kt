/*
 * Turns a list of promo cards into recycler items. A lone card becomes one full-width item. Two or
 * more cards become fixed-width items with a space item between each neighbouring pair. An empty
 * list produces no items.
 */
package ru.belnolor.design_system.components.promo_card_group.mapper

import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.promo_card.PromoCardData
import ru.belnolor.design_system.components.promo_card.PromoCardWidthMode
import ru.belnolor.design_system.components.promo_card.delegate.PromoCardUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ComponentHeightMode
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData

internal class PromoCardGroupUiDataMapper {

    fun mapCardsToItems(cards: List<PromoCardData>): List<UiData> = buildList {
        addCardItems(cards = cards, items = this)
    }

    private fun addCardItems(
        cards: List<PromoCardData>,
        items: MutableList<UiData>,
    ) {
        // A single card gets id "promo_card_" with no index and takes the full width instead of a
        // fixed width.
        if (cards.size == 1) {
            val card = cards.first()
            items.addItem { createFullWidthCard(card) }
        } else {
            cards.forEachIndexed { index, card ->
                items.addItem { createFixedWidthCard(index, card) }
                // A space is skipped after the last card, so three cards give five items:
                // promo_card_0, space, promo_card_1, space, promo_card_2.
                if (index != cards.lastIndex) {
                    items.addItem { createSpaceItem() }
                }
            }
        }
    }

    private fun createFullWidthCard(card: PromoCardData) = PromoCardUiData(
        id = CARD_ID_NAME,
        promoCardData = card,
        widthMode = PromoCardWidthMode.Full,
        heightMode = ComponentHeightMode.Full,
    )

    /**
     * The index is appended to the key so that each card in a multi-card group has its own id.
     */
    private fun createFixedWidthCard(
        index: Int,
        card: PromoCardData,
    ) = PromoCardUiData(
        id = "${CARD_ID_NAME}${index}",
        promoCardData = card,
        widthMode = PromoCardWidthMode.Fix(),
        heightMode = ComponentHeightMode.Full,
    )

    private fun createSpaceItem() = SpaceUiData(
        size = Dimens.dimen20,
    )

    private companion object {
        private const val CARD_ID_NAME = "promo_card_"
    }
}
