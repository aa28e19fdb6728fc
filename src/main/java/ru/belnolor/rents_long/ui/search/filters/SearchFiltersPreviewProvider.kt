/*
 * Supplies two sample SearchFiltersUiData values for Compose previews of SearchFilters. The first
 * has every chip unchecked. The second adds a checked configuration chip and a checked sort filter
 * that has a selection count.
 */
package ru.belnolor.rents_long.ui.search.filters

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class SearchFiltersPreviewProvider : PreviewParameterProvider<SearchFiltersUiData> {

    /**
     * values is a getter, not an initialised property, so it can read the item lists declared
     * below it; each read builds a new sequence and new wrappers.
     */
    override val values: Sequence<SearchFiltersUiData>
        get() = sequenceOf(
            SearchFiltersUiData(firstItems),
            SearchFiltersUiData(secondItems)
        )

    /**
     * Every item here is unchecked.
     */
    private val firstItems = listOf(
        SearchFiltersUiData.Item.Configuration(
            isChecked = false
        ),
        SearchFiltersUiData.Item.Filter(
            name = "Сегмент",
            type = SearchFiltersUiData.Item.Filter.Type.Segment,
            checkedInfo = SearchFiltersUiData.Item.Filter.CheckedInfo.Unchecked
        )
    )

    /**
     * The checked configuration shows the badge, and the sort filter with a count of 5 shows the
     * "+5" suffix and the reset icon.
     */
    private val secondItems = listOf(
        SearchFiltersUiData.Item.Configuration(
            isChecked = true
        ),
        SearchFiltersUiData.Item.Filter(
            name = "Сегмент",
            type = SearchFiltersUiData.Item.Filter.Type.Segment,
            checkedInfo = SearchFiltersUiData.Item.Filter.CheckedInfo.Unchecked
        ),
        SearchFiltersUiData.Item.Filter(
            name = "Сортировка",
            type = SearchFiltersUiData.Item.Filter.Type.Sort,
            checkedInfo = SearchFiltersUiData.Item.Filter.CheckedInfo.Checked(selectedOptionsCount = 5)
        )
    )
}
