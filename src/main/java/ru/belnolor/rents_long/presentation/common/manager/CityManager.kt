/*
 * Holds the selected region and the interactor's default region, and publishes both as a StateFlow
 * of Data. setRegions stores the list that selectRegion searches by code, and each of the two
 * calls rebuilds Data and pushes it into the flow. Until setRegions is called, or when a code is
 * not in the list, the selection falls back to the default region.
 */
package ru.belnolor.rents_long.presentation.common.manager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.belnolor.rents_long_api.domain.entity.filter.Region
import ru.belnolor.rents_long_api.domain.interactor.RegionInteractor

class CityManager(
    private val regionInteractor: RegionInteractor
) {

    private var regions: List<Region> = emptyList()
    /**
     * Must stay above mutableState: initializers run in declaration order, and buildData reads
     * this field while the flow is constructed.
     */
    private var selectedRegion: Region = loadDefaultRegion()

    private val mutableState = MutableStateFlow(buildData())
    val stateFlow: StateFlow<Data> = mutableState.asStateFlow()

    val currentData: Data
        get() = mutableState.value

    private fun buildData(): Data {
        return Data(
            selectedRegion,
            loadDefaultRegion()
        )
    }

    fun selectRegion(id: String) {
        selectedRegion = findRegion(id) ?: loadDefaultRegion()
        publishState()
    }

    /**
     * Replacing the list does not re-resolve selectedRegion, so the previous pick stays. Data
     * holds no list, so the published value changes only if the default region differs, and
     * StateFlow skips values equal to the current one.
     */
    fun setRegions(regions: List<Region>) {
        this.regions = regions
        publishState()
    }

    private fun findRegion(regionCode: String): Region? {
        return regions.find { it.code == regionCode }
    }

    private fun loadDefaultRegion(): Region {
        return regionInteractor.getDefaultRegion()
    }

    private fun publishState() {
        mutableState.value = buildData()
    }

    data class Data(
        val selectedRegion: Region,
        val defaultRegion: Region
    )

}
