/*
 * Holds the loaded filter models, the selected model ids and a pending class-page request.
 */
package ru.belnolor.search.presentation.filter

import ru.belnolor.search.domain.entity.FilterModels

data class FilterViewPayload(
    val currentModels: FilterModels?,
    val selectedModels: List<String>,
    val pendingClassIdSelection: String,
)
