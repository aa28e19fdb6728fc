/*
 * Turns a documents screen state into the flat list of recycler rows the screen shows. Loading and
 * error each yield one stub row, differing only in the loading flag. Loaded data is walked group
 * by group, emitting one big grey list item per document, thin dividers inside a group and a space
 * between groups.
 */
package ru.belnolor.documents.presentation.mapper

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.divider.DividerData
import ru.belnolor.design_system.components.divider.delegate.DividerUiData
import ru.belnolor.design_system.components.list_item_big.ListItemBigData
import ru.belnolor.design_system.components.list_item_big.ListItemBigStyle
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.list_item.ListItemSectionBuilder
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.documents.R
import ru.belnolor.documents.domain.entity.DocumentItem
import ru.belnolor.documents.domain.entity.DocumentsData
import ru.belnolor.documents.presentation.data.DocumentsLoadStubUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class DocumentsUiDataMapper {

    /**
     * Example: groups [[A, B], [C]] give A, divider_A, B, space, C. An empty items list gives an
     * empty result, and an empty group still adds a space unless it is last.
     */
    fun mapItems(state: ScreenState<DocumentsData>): List<UiData> = buildList {
        when (state) {
            is ScreenState.Loading -> addItem { loadingStubItem() }
            is ScreenState.Data -> with(state.data) {
                items.forEachIndexed { groupIndex, group ->
                    group.forEachIndexed { groupItemIndex, item ->
                        val listItemBigUiData = ListItemBigUiData(
                            id = item.title,
                            listItemBigData = ListItemBigData(
                                style = ListItemBigStyle.Grey(
                                    section = ListItemSectionBuilder.sectionFor(
                                        index = groupItemIndex,
                                        size = group.size,
                                    ),
                                ),
                                titlePrimary = item.title.toComponentText(),
                                subtitlePrimary = item.additionalTitle.toComponentText(),
                                titleSecondary = item.subtitle.toComponentText(),
                                iconEnd = item.action?.let { ComponentIcon.Image.Drawable(R.drawable.ic_arrow_big_right) }
                            ),
                            padding = ComponentPadding.createHorizontalPadding(),
                            clickData = item.action?.let { ClickData(item.title, it) },
                        )

                        // The row id is the document title, so equal titles give equal ids. The
                        // arrow icon and the click data, keyed by title, exist only when the
                        // document has an action. The additional title fills the primary subtitle,
                        // and the subtitle fills the secondary title.
                        addItem { listItemUiData(listItemBigUiData) }

                        // Dividers go only between rows of one group, so a one-item group gets
                        // none.
                        if (groupItemIndex != group.lastIndex) {
                            addItem { dividerUiData(item, listItemBigUiData) }
                        }
                    }

                    // The space is skipped after the last group.
                    if (groupIndex != items.lastIndex) {
                        addItem { spaceUiData() }
                    }
                }
            }
            is ScreenState.Error -> addItem { emptyStubItem() }
        }
    }

    private fun loadingStubItem() = DocumentsLoadStubUiData(
        id = STUB_ITEM_ID,
        loading = true,
    )

    /**
     * Same id as the loading stub, so the stub row keeps one key whether the screen is loading or
     * failed.
     */
    private fun emptyStubItem() = DocumentsLoadStubUiData(
        id = STUB_ITEM_ID,
        loading = false,
    )

    private fun listItemUiData(listItemBigUiData: ListItemBigUiData): UiData =
        listItemBigUiData

    /**
     * The divider takes its colour from the item's Grey style and its id from the title, for
     * example id_divider_Passport.
     */
    private fun dividerUiData(item: DocumentItem, listItemBigUiData: ListItemBigUiData): UiData =
        DividerUiData(
            id = "${ID_DIVIDER}_${item.title}",
            dividerData = DividerData.Thin(
                margin = Dimens.dimen20,
                color = listItemBigUiData.listItemBigData.style.divider,
            ),
            padding = ComponentPadding.createHorizontalPadding(),
        )

    private fun spaceUiData(): UiData =
        SpaceUiData(Dimens.dimen20)

    private companion object {
        const val ID_DIVIDER = "id_divider"
        const val STUB_ITEM_ID = "id_stub"
    }
}
