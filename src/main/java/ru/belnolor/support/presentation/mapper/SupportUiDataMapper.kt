/*
 * Turns SupportItem objects into list rows for the support sheet, and builds its header. Each item
 * becomes one grey big list item, with a thin divider between neighbouring items. Titles come from
 * string resources, except ExternalApp, which uses its own name. Only Fos items with unread
 * messages get a counter badge. Each row carries the item itself as its click payload, which the
 * view model later matches by type.
 */
package ru.belnolor.support.presentation.mapper

import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.divider.DividerData
import ru.belnolor.design_system.components.divider.delegate.DividerUiData
import ru.belnolor.design_system.components.list_item_big.ListItemBigData
import ru.belnolor.design_system.components.list_item_big.ListItemBigStyle
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.list_item.ListItemSectionBuilder
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.support.R
import ru.belnolor.support.domain.entity.SupportItem
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class SupportUiDataMapper(
    private val resourceManager: ResourceManager
) {

    companion object {
        private const val ITEM_ID_PREFIX = "support_item_"
    }

    /**
     * A Fos item with unread count 3 gets Counter(3); a count of zero, or any other item kind,
     * gives no badge.
     */
    private fun buildBadge(item: SupportItem): BadgeNotificationData? = when {

        item is SupportItem.Fos
                && item.unreadMessages > 0 -> BadgeNotificationData.Counter(item.unreadMessages)

        else -> null
    }

    /**
     * The when has no else branch, so it compiles only while it covers every SupportItem subtype;
     * a new subtype needs a title here.
     */
    private fun buildTitle(item: SupportItem): String = when (item) {
        is SupportItem.Call -> resourceManager.getString(R.string.call)
        is SupportItem.Helpdesk -> resourceManager.getString(R.string.helpdesk)
        is SupportItem.Faq -> resourceManager.getString(R.string.faq)
        is SupportItem.ExternalApp -> item.name
        is SupportItem.Fos -> resourceManager.getString(R.string.fos)
    }

    /**
     * Rows and dividers interleave: 3 items give item 0, divider_0, item 1, divider_1, item 2, so
     * n items give 2n-1 entries and an empty input gives an empty list.
     */
    fun mapItems(items: List<SupportItem>): List<UiData> = buildList {

        items.forEachIndexed { index, item ->

            val style = ListItemBigStyle.Grey(
                section = ListItemSectionBuilder.sectionFor(index, items.size)
            )
            // Each divider takes its colour from the style of the row above it.
            val dividerColor = style.divider
            val badge = buildBadge(item)
            val titleText = buildTitle(item)

            val data = ListItemBigData(
                style = style,
                titlePrimary = ComponentText(titleText),
                badge = badge,
                iconPrimary = ComponentIcon.Image.Drawable(R.drawable.load)
            )

            addItem {
                // Row ids are position-based, e.g. support_item_2, so they shift when items are
                // reordered or inserted.
                index.toListItemBigUiData(
                    data = data,
                    clickData = ClickData(payload = item)
                )
            }

            // No divider after the last item
            if (index != items.lastIndex) {
                addItem {
                    // Divider ids use the index of the row above, and their prefix keeps them
                    // distinct from row ids.
                    DividerUiData(
                        "divider_$index",
                        DividerData.Thin(color = dividerColor),
                        ComponentPadding.horizontalPadding
                    )
                }
            }
        }
    }

    fun buildHeader() = BottomSheetHeaderData(
        title = BottomSheetHeaderText.Value(
            ComponentText(resourceManager.getString(R.string.support_header_text))
        )
    )

    /**
     * The receiver is the row index, which becomes the id suffix.
     */
    private fun Int.toListItemBigUiData(
        data: ListItemBigData,
        clickData: ClickData
    ) = ListItemBigUiData(
        id = ITEM_ID_PREFIX + this,
        listItemBigData = data,
        padding = ComponentPadding.horizontalPadding,
        clickData = clickData
    )

}
