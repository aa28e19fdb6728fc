/*
 * Converts domain FAQ items into the expandable list model. It keeps their order and maps title to
 * title and text to description.
 */
package ru.belnolor.rents_long.ui.common.faqblock

import ru.belnolor.design_system.compose.list_expandable.ExpandableListUiData
import ru.belnolor.rents_long_api.domain.entity.rent_info.FaqItem

class FaqBlockMapper {

    fun toExpandableList(
        faqItems: List<FaqItem>,
        selectedFaqItemPosition: Int?,
    ): ExpandableListUiData {
        val items = faqItems.map { item ->
            ExpandableListUiData.Item(
                title = item.title,
                description = item.text,
            )
        }
        // The selected position is passed through unchanged; it is not checked against the number
        // of items.
        return ExpandableListUiData(items, selectedFaqItemPosition)
    }
}
