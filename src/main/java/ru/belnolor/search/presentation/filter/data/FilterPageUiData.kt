/*
 * Bundles a page title and its filter items with their car class.
 */
package ru.belnolor.search.presentation.filter.data

import ru.belnolor.cars.domain.entity.CarClass

data class FilterPageUiData(
        val title: String,
        val uiItems: List<FilterModelUiData>,
        val payload: CarClass)
