/*
 * Turns a map of helpdesk groups and their expanded or collapsed states into the flat item list of
 * the categories screen. buildUiItems picks a layout by searchMode. Browse mode lists every group
 * header, with themes shown only under expanded groups. Search mode ignores the states, keeps only
 * groups with themes that match the query and bolds the match. Spacing sizes come lazily from
 * resources.
 */
package ru.belnolor.helpdesk.presentation.categories.mapper

import android.text.Spanned
import ru.belnolor.components.data.ui.DividerUiData
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.helpdesk.R
import ru.belnolor.helpdesk.domain.entity.HelpdeskGroup
import ru.belnolor.helpdesk.domain.entity.HelpdeskTheme
import ru.belnolor.helpdesk.presentation.categories.data.CategoryEmptySearchUiData
import ru.belnolor.helpdesk.presentation.categories.data.CategoryGroupState
import ru.belnolor.helpdesk.presentation.categories.data.CategoryGroupUiData
import ru.belnolor.helpdesk.presentation.categories.data.CategoryNameUiData
import ru.belnolor.helpdesk.presentation.categories.data.CategorySubGroupUiData
import ru.belnolor.helpdesk.presentation.categories.data.CategoryThemeUiData
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class HelpdeskCategoriesUiDataMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder,
) {

    /**
     * Each size is read from resources on first use, then cached for this mapper's lifetime, so
     * rebuilding the list reuses them.
     */
    private val defaultSpaceSize by lazy { resolveDefaultSpace() }
    private val innerSpaceSize by lazy { resolveInnerSpace() }
    private val firstSpaceSize by lazy { resolveFirstSpace() }

    /**
     * Returns a new list on each call; groups appear in the map's iteration order. query is read
     * only in search mode.
     */
    fun buildUiItems(
        groups: Map<HelpdeskGroup, CategoryGroupState>,
        searchMode: Boolean,
        query: String,
    ): List<UiData> = buildList {
        appendItems(searchMode, groups, query)
    }

    private fun MutableList<UiData>.appendItems(
        searchMode: Boolean,
        groups: Map<HelpdeskGroup, CategoryGroupState>,
        query: String
    ) {
        when {
            searchMode -> appendSearchResults(
                groups = groups,
                query = query,
            )
            else -> appendGroups(groups)
        }
    }

    /**
     * Order: dialog item, title, then for each group a space and its header, and a closing space.
     * An expanded group with three themes adds theme, divider, theme, divider, theme.
     */
    private fun MutableList<UiData>.appendGroups(groups: Map<HelpdeskGroup, CategoryGroupState>) {
        addItem { createDialogItem() }
        addItem { createHeaderTitle() }
        groups.forEach { entry ->
            addItem { createTopSpace() }
            addItem { createGroupHeader(entry) }
            val state = entry.value
            // Collapsed groups add only their header; their themes are not emitted at all.
            if (state is CategoryGroupState.Expanded) {
                val group = entry.key
                group.themes.forEachIndexed { index, theme ->
                    if (index != 0) {
                        addItem { createDivider() }
                    }
                    addItem { createSubGroupItem(theme) }
                }
            }
        }
        addItem { createBottomSpace() }
    }

    private fun MutableList<UiData>.appendSearchResults(
        groups: Map<HelpdeskGroup, CategoryGroupState>,
        query: String
    ) {
        // Only the first group that is actually shown gets the first-space size.
        groups.keys.forEachIndexed { index, group ->
            val themes = group.themes
                .filter { query.isEmpty() || it.name.contains(query, ignoreCase = true) }
            // A group with no matching theme adds nothing, not even its space or name. An empty
            // query keeps every theme.
            if (themes.isNotEmpty()) {
                // Example: group 0 has no match, and groups 1 and 2 do. Group 1 finds the list
                // still empty and gets index 0, the first size, while group 2 keeps index 2 and
                // gets the inner size.
                val spaceIndex = if (isEmpty()) 0 else index
                addItem { createGroupSpace(spaceIndex) }
                addItem { createGroupName(group) }
                themes.forEach { theme ->
                    addItem { createDefaultSpace() }
                    addItem { createThemeItem(theme, query) }
                }
            }
        }
        // The list is empty only if no group matched, which includes an empty groups map.
        if (isEmpty()) {
            addItem { createEmptySearch() }
        }
    }

    /**
     * Top, default and bottom spaces all use the default size.
     */
    private fun createTopSpace(): UiData = SpaceUiData(defaultSpaceSize)

    private fun createDefaultSpace(): UiData = SpaceUiData(defaultSpaceSize)

    private fun createBottomSpace(): UiData = SpaceUiData(defaultSpaceSize)

    private fun createDialogItem(): UiData = DialogData.defaultSpace()

    private fun createHeaderTitle(): UiData = CategoryNameUiData(
        name = resourceManager.getString(R.string.helpdesk_categories_title)
    )

    private fun createGroupName(group: HelpdeskGroup): UiData = CategoryNameUiData(name = group.name)

    private fun createEmptySearch(): UiData = CategoryEmptySearchUiData

    private fun createDivider(): UiData = DividerUiData

    private fun createThemeItem(
        theme: HelpdeskTheme,
        query: String,
    ): UiData {
        // The search filter ensures the name contains the query ignoring case, so startIndex is
        // never -1. The name "Payment issues" with query "pay" gives start 0 and end 3; an empty
        // query gives 0 to 0.
        val startIndex = theme.name.indexOf(query, ignoreCase = true)
        val finalSpannable = spannableBuilder.applyBold(
            text = theme.name,
            flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            start = startIndex,
            end = startIndex + query.length
        )
        return CategoryThemeUiData(
            title = finalSpannable,
            payload = theme
        )
    }

    private fun createSubGroupItem(theme: HelpdeskTheme): UiData = CategorySubGroupUiData(
        title = theme.name,
        payload = theme
    )

    /**
     * Passes the group state as is, so the animate flag reaches the item too.
     */
    private fun createGroupHeader(entry: Map.Entry<HelpdeskGroup, CategoryGroupState>): UiData {
        return CategoryGroupUiData(
            title = entry.key.name,
            state = entry.value,
            payload = entry.key
        )
    }

    /**
     * Index 0 marks the first group shown; any other index gets the inner size.
     */
    private fun createGroupSpace(index: Int): UiData = SpaceUiData(
        size = if (index == 0) firstSpaceSize else innerSpaceSize
    )

    /**
     * Resolved from dimension resources, in pixels.
     */
    private fun resolveDefaultSpace() = resourceManager.getDimensionPixelSize(R.dimen.helpdesk_spacing_default)

    private fun resolveInnerSpace() = resourceManager.getDimensionPixelSize(R.dimen.helpdesk_spacing_inner_group)

    private fun resolveFirstSpace() = resourceManager.getDimensionPixelSize(R.dimen.helpdesk_spacing_first)
}
