/*
 * Turns a Discount into an ordered list of items with spacers between them. mapToUiData adds a
 * title block only when the details title or amount has text, and a divider plus one row per
 * discount item only when items exist. It always ends with a spaced passive action whose text
 * comes from a string resource. Each private helper builds one item, and spacer heights come from
 * the Spaces constants rather than dimension resources.
 */
package ru.belnolor.rating.presentation.details.mapper

import ru.belnolor.components.data.ui.DividerUiData
import ru.belnolor.components.data.ui.PassiveActionUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.rating.R
import ru.belnolor.rating.domain.entity.Discount
import ru.belnolor.rating.presentation.data.DiscountItemUiData
import ru.belnolor.rating.presentation.details.data.ui.DiscountInfoTitleUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildMutableList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class DiscountInfoUiDataMapper(
    private val resourceManager: ResourceManager
) {

    fun mapToUiData(discount: Discount): List<UiData> {
        return buildMutableList {
            // Either non-empty string is enough: an empty title with amount "5%" still gets the
            // title row, while a subtitle alone does not trigger it because it is not checked
            // here.
            if (discount.detailsTitle.isNotEmpty() || discount.amount.isNotEmpty()) {
                addItem { spaceBeforeTitle() }
                addItem { titleItem(discount) }
            }
            // The divider is skipped along with the items, so a discount with no title, amount or
            // items yields just the three trailing action entries.
            if (discount.items.isNotEmpty()) {
                addItem { spaceBeforeDivider() }
                addItem { dividerItem() }
                addItem { spaceAfterDivider() }
                // Each item gets its own itemSpacing spacer before it; with two items this block
                // adds 3 + 2×2 = 7 entries.
                discount.items.forEach { item ->
                    addItem { spaceBeforeItem() }
                    addItem { discountItem(item) }
                }
            }
            addItem { spaceBeforeAction() }
            addItem { passiveAction() }
            addItem { spaceAfterActions() }
        }
    }

    private fun spaceBeforeTitle(): UiData {
        return SpaceUiData(Spaces.sectionSpacing)
    }

    private fun titleItem(discount: Discount): UiData {
        return DiscountInfoTitleUiData(
            detailsTitle = discount.detailsTitle,
            detailsSubtitle = discount.detailsSubtitle,
            amount = discount.amount
        )
    }

    private fun spaceAfterActions(): UiData {
        return SpaceUiData(Spaces.sectionSpacing)
    }

    private fun spaceBeforeDivider(): UiData {
        return SpaceUiData(Spaces.sectionSpacing)
    }

    private fun dividerItem(): UiData {
        return DividerUiData
    }

    private fun spaceAfterDivider(): UiData {
        return SpaceUiData(Spaces.itemSpacing)
    }

    private fun spaceBeforeItem(): UiData {
        return SpaceUiData(Spaces.itemSpacing)
    }

    /**
     * Only the amount's value is shown in the row.
     */
    private fun discountItem(item: Discount.Item): UiData {
        return DiscountItemUiData(
            iconUrl = item.iconUrl,
            title = item.title,
            value = item.amount.value
        )
    }

    private fun spaceBeforeAction(): UiData {
        return SpaceUiData(Spaces.actionSpacing)
    }

    private fun passiveAction(): UiData {
        return PassiveActionUiData(
            text = resourceManager.getString(R.string.discount_info_action_text)
        )
    }
}
