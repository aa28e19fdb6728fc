package ru.belnolor.search.domain.entity

/**
 * Models are grouped by category, and the selection is kept as ids.
 */
data class FilterModels(
    val models: Map<CategoryName, List<Model>>,
    val selectedModelsIds: List<String>
)
