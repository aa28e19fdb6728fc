package ru.belnolor.search.domain.entity

/**
 * Snapshot of the filter screen: the available classes and options plus the current selection.
 */
data class FilterData(
    val classes: List<OptionClass>,
    val options: List<Option>,
    val userChoiceCount: Int,
    val selectedOptions: List<String>,
    val selectedClasses: List<String>,
    val selectedModels: List<Model>
)
