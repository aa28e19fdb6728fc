/*
 * Loads filters, rent info and cars for the long-rent screen and publishes each combined result to
 * a shared flow that keeps the latest value. refresh fetches filters and rent info afresh in
 * parallel. selectRegion reuses their cached copies when present. observeState exposes the stream,
 * and getData reads the last emitted result without suspending.
 */
package ru.belnolor.rents_long.domain.interactor

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.rents_long.data.repository.cars.CarsRepository
import ru.belnolor.rents_long.data.repository.filter.FilterRepository
import ru.belnolor.rents_long.data.repository.rent_info.RentInfoRepository
import ru.belnolor.rents_long.domain.entity.CarsQueryParams
import ru.belnolor.rents_long.presentation.common.manager.CityManager
import ru.belnolor.rents_long_api.domain.entity.filter.Filters
import ru.belnolor.rents_long_api.domain.entity.rent_info.RentInfo
import ru.belnolor.rents_long_api.domain.interactor.RegionInteractor
import ru.belnolor.rents_long_api.domain.interactor.RentsLongInfoData
import ru.belnolor.rents_long_api.domain.interactor.RentsLongMainInteractor

internal class RentsLongMainInteractorImpl(
    private val filterRepository: FilterRepository,
    private val rentInfoRepository: RentInfoRepository,
    private val carsRepository: CarsRepository,
    private val regionInteractor: RegionInteractor,
    private val cityManager: CityManager,
) : RentsLongMainInteractor {

    /**
     * replay = 1 lets new collectors and getData see the latest result at once; nothing is held
     * until the first load completes.
     */
    private val mutableFlow = MutableSharedFlow<RentsLongInfoData>(replay = 1)
    private val flow = mutableFlow.asSharedFlow()

    override fun observeState(): Flow<RentsLongInfoData> {
        return flow
    }

    override suspend fun selectRegion(selectedRegionCode: String) {
        loadDataInternal(
            selectedRegionCode,
            filterRepository.getCachedFilters(),
            rentInfoRepository.getCachedRentInfo(),
        )
    }

    override suspend fun refresh() {
        loadDataInternal()
    }

    private suspend fun loadDataInternal(
        preselectedRegion: String? = null,
        preloadedFilters: Filters? = null,
        preloadedFreeTill: RentInfo? = null,
    ): Unit = coroutineScope {
        // A cached value is wrapped in an already completed deferred so both cases share one
        // awaitAll. A null preload starts a fetch concurrently inside this scope.
        val filters = preloadedFilters?.let {
            CompletableDeferred(preloadedFilters)
        } ?: async { filterRepository.getActualFilters() }

        val freeTill = preloadedFreeTill?.let {
            CompletableDeferred(preloadedFreeTill)
        } ?: async { rentInfoRepository.getActualRentInfo() }

        // Results come back in argument order, so index 0 is filters and 1 is rent info. If either
        // fetch throws, coroutineScope cancels the other and nothing is emitted.
        val results = awaitAll(filters, freeTill)
        val filtersInfo = results[0] as Filters
        // as? lets a null rent info through as null in the emitted data.
        val freeTillInfo = results[1] as? RentInfo
        val regions = filtersInfo.regionDetails
        // An explicit code from selectRegion wins; refresh asks RegionInteractor, which prefers
        // the profile's region.
        val region = preselectedRegion ?: regionInteractor.getRegion().code

        val carsQueryParams = buildCarsQueryParams(region)
        // Cars load only after both awaits finish, and startDate and endDate are always null in
        // the query.
        val cars = carsRepository.getActualCarList(carsQueryParams)
        val rentsLongInfoData = RentsLongInfoData(
            RentsLongInfoData.RegionsInfo(regions, selectedRegionCode = region),
            filtersInfo.carSegments,
            filtersInfo.filters,
            filtersInfo.sortOptions,
            freeTillInfo,
            cars,
            null,
        )

        // Regions reach CityManager only when filters were fetched, meaning on refresh or when
        // selectRegion found no cache.
        if (preloadedFilters == null) {
            cityManager.setRegions(rentsLongInfoData.regionsInfo.regions)
        }

        mutableFlow.emit(rentsLongInfoData)
    }

    private fun buildCarsQueryParams(selectedRegionCode: String): CarsQueryParams {
        return CarsQueryParams(
            selectedRegionCode,
            startDate = null,
            endDate = null,
        )
    }

    /**
     * Returns null before the first successful load.
     */
    override fun getData(): RentsLongInfoData? = mutableFlow.replayCache.firstOrNull()
}
