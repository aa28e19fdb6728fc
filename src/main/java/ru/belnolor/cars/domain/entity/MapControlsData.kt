/*
 * Search and filter control settings, plus a factory for defaults.
 */
package ru.belnolor.cars.domain.entity

data class MapControlsData(
    val searchData: CarsSearchData?,
    val filterData: CarsFilterData,
) {

    companion object {
        /**
         * No search; filter text hidden.
         */
        fun empty() = MapControlsData(
            searchData = null,
            filterData = CarsFilterData(
                showText = false
            )
        )
    }
}
