/*
 * Turns FilterData into recycler rows for the search filter screen: a summary string, a class list
 * led by a choice row, and option rows. Selection flags come from matching ids in the selected
 * lists against the full lists. Titles are lower-cased with the device's default locale.
 */
package ru.belnolor.search.presentation.search.mapper

import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.search.R
import ru.belnolor.search.domain.entity.FilterData
import ru.belnolor.search.presentation.search.data.SearchOptionUiData
import ru.belnolor.search.presentation.search.data.SearchSetupUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager
import java.util.Locale

class FiltersUiDataMapper(
    private val resourceManager: ResourceManager,
) {

    /**
     * Fixed id given to the choice row so it can be told apart from class rows by id.
     */
    val choiceId get() = "my_choice"

    /**
     * Returns the string resource when at least one model, class or option is selected. When all
     * three lists are empty, it returns an empty string.
     */
    fun getSummary(data: FilterData): String {
        return when {
            data.selectedModels.isNotEmpty()
                    || data.selectedClasses.isNotEmpty()
                    || data.selectedOptions.isNotEmpty() -> {
                resourceManager.getString(R.string.i)
            }
            else -> ""
        }
    }

    /**
     * The choice row comes first and is added only when classes exist. An empty class list
     * therefore yields an empty list, and three classes give four rows.
     */
    fun getFilterItems(filterData: FilterData) = buildList {
        if (filterData.classes.isNotEmpty()) {
            addItem { createChoiceItem(filterData) }
        }
        val selectedClassesId = filterData.selectedClasses.map { it.id }
        filterData.classes.forEach {
            addItem { createOptionItem(it, selectedClassesId) }
        }
    }

    /**
     * Maps each option to exactly one row. An option is selected when its id appears among the
     * selectedOptions ids, and duplicates in either list change nothing.
     */
    fun getOptionItems(filterData: FilterData): List<SearchOptionUiData> {
        val selectedOptionsId = filterData.selectedOptions.map { it.id }
        return filterData.options.map { option ->
            SearchOptionUiData(
                id = option.id,
                title = option.description.lowercase(Locale.getDefault()),
                iconUrl = option.imageUrl,
                selected = selectedOptionsId.contains(option.id),
            )
        }
    }

    /**
     * Shows userChoiceCount as text. The row is marked selected only when models are selected;
     * selected classes or options do not affect it.
     */
    private fun createChoiceItem(data: FilterData): UiData {
        return SearchSetupUiData(
            id = choiceId,
            title = resourceManager.getString(R.string.c),
            count = data.userChoiceCount.toString(),
            selected = data.selectedModels.isNotEmpty(),
        )
    }

    /**
     * Class rows are built without an icon URL, and the numeric-looking id is turned into a string
     * for the row key.
     */
    private fun createOptionItem(carClass: CarClass, selectedClassesId: List<String>): UiData {
        return SearchOptionUiData(
            id = carClass.id.toString(),
            title = carClass.name.lowercase(Locale.getDefault()),
            iconUrl = "",
            selected = selectedClassesId.contains(carClass.id),
        )
    }

    private companion object
}
