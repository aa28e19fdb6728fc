/*
 * Turns filter-domain data into UI models: a label for the bulk action, a titled dialog block, and
 * one page per car class. Each item is checked when its id appears in the selected list, and takes
 * its enabled flag from its class, so a disabled class disables every item on its page.
 */
package ru.belnolor.search.presentation.filter.mapper

import ru.belnolor.components.view.base.DialogData
import ru.belnolor.search.R
import ru.belnolor.search.domain.entity.FilterModels
import ru.belnolor.search.domain.entity.FilterModelsAction
import ru.belnolor.search.presentation.filter.data.FilterModelUiData
import ru.belnolor.search.presentation.filter.data.FilterPageUiData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class FilterModelsUiDataMapper(private val resourceManager: ResourceManager) {

    /**
     * None yields an empty label rather than a string resource.
     */
    fun actionLabel(action: FilterModelsAction): String {
        return when (action) {
            is FilterModelsAction.SelectAll -> resourceManager.getString(R.string.e)
            is FilterModelsAction.Reset -> resourceManager.getString(R.string.d)
            is FilterModelsAction.None -> ""
        }
    }

    fun dialogData(): List<UiData> {
        return DialogData.titledBlock(
            title = resourceManager.getString(R.string.a),
            message = resourceManager.getString(R.string.b)
        )
    }

    /**
     * Pages keep the order of filterModels.models, and each item's checked flag comes from a
     * linear contains over selectedModels.
     */
    fun mapFilterPages(filterModels: FilterModels, selectedModels: List<String>): List<FilterPageUiData> {
        // The destructured filterModels shadows the parameter and is this class's item list.
        return filterModels.models.map { (carClass, filterModels) ->
            FilterPageUiData(carClass.name, filterModels.map { item ->
                FilterModelUiData(
                    item.id,
                    item.image,
                    item.name,
                    selectedModels.contains(item.id),
                    carClass.enabled
                )
            }, carClass)
        }
    }
}
