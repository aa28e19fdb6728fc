/*
 * Turns an InsuranceExpandedUiBlock into a flat list of recycler items: an optional header row
 * comes first, then the items each nested block yields through CommonUiBlockMapper. mapToUi opens
 * a list and fillListItems appends to it in order. The header therefore always comes before block
 * content, and blocks keep their source order.
 */
package ru.belnolor.components.view.widget.insurance.expanded.mapper

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.insurance.InsuranceExpandedUiBlock
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.list_item.BaseListItemUiData
import ru.belnolor.components.data.ui.list_item.ListIcon
import ru.belnolor.components.data.ui.list_item.ListText
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData

class InsuranceExpandedUiDataMapper(private val commonUiBlockMapper: CommonUiBlockMapper) {

    fun mapToUi(data: InsuranceExpandedUiBlock): List<UiData> = buildList {
        fillListItems(data)
    }

    /**
     * A blank or whitespace-only title skips the header entirely, so the subtitle, icon and
     * additional texts are dropped with it; a title of "  " yields only block items.
     */
    private fun MutableList<UiData>.fillListItems(data: InsuranceExpandedUiBlock) {
        data.title.takeIf(String::isNotBlank)?.let { title ->
            addItem { createHeaderItem(title, data) }
        }
        data.uiBlocks.forEach { uiBlock ->
            addItems { mapBlock(uiBlock) }
        }
    }

    /**
     * The id joins title and subtitle with no separator, so different pairs can collide: title "A"
     * with subtitle "BC" and title "AB" with subtitle "C" both give the id "ABC".
     */
    private fun createHeaderItem(title: String, data: InsuranceExpandedUiBlock): UiData = OldListItemUiData(
        id = title + data.subTitle,
        baseData = BaseListItemUiData(
            title = ListText(title.toCharSequenceString(), style = R.style.ListTitleText),
            subTitle = ListText(data.subTitle.toCharSequenceString()),
            leftIcon = ListIcon(
                icon = Icon.Url(
                    url = data.iconUrl,
                    width = Sizes.size24,
                    height = Sizes.size24
                )
            ),
            paddingStart = Spaces.space20,
            paddingEnd = Spaces.space20,
            paddingVertical = Spaces.space20
        ),
        param = OldListItemUiData.ListParam(
            title = ListText(data.additionalTitle.toCharSequenceString()),
            subTitle = ListText(data.additionalSubTitle.toCharSequenceString())
        )
    )

    private fun mapBlock(uiBlock: UiBlock) = commonUiBlockMapper.mapBlock(uiBlock)
}
