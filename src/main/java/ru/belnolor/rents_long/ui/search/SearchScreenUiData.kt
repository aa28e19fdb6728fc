package ru.belnolor.rents_long.ui.search

import ru.belnolor.rents_long.domain.entity.SearchScreenData

/**
 * What the search screen is opened with, as its navigation route carries it.
 */
data class SearchScreenUiData(
    val data: SearchScreenData,
)
