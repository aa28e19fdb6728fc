/*
 * Builds one combined search result for long-term rentals and publishes it to observers. search
 * takes a snapshot of the cached filters and rent info and hands it to loadDataInternal. That
 * method gets the filters from the cache or the network, resolves the region, loads the car
 * configurations through getCars, and packs everything into a RentsLongInfoData. The result is
 * then emitted into a replaying shared flow, which both getData and observeSearch read.
 */
package ru.belnolor.rents_long.domain.interactor

import java.time.LocalDateTime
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
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.Filters
import ru.belnolor.rents_long_api.domain.entity.rent_info.RentInfo
import ru.belnolor.rents_long_api.domain.entity.search.CarConfigurations
import ru.belnolor.rents_long_api.domain.interactor.RegionInteractor
import ru.belnolor.rents_long_api.domain.interactor.RentsLongInfoData
import ru.belnolor.rents_long_api.domain.interactor.RentsLongSearchInteractor

internal class RentsLongSearchInteractorImpl(
    private val filterRepository: FilterRepository,
    private val rentInfoRepository: RentInfoRepository,
    private val carsRepository: CarsRepository,
    private val regionInteractor: RegionInteractor,
    private val cityManager: CityManager,
) : RentsLongSearchInteractor {

    /**
     * A replay of one keeps the latest result, so getData and new collectors of observeSearch get
     * it without a new search; before the first emit, getData returns null.
     */
    private val sharedFlow = MutableSharedFlow<RentsLongInfoData>(replay = 1)
    private val searchFlow = sharedFlow.asSharedFlow()
    override fun getData(): RentsLongInfoData? = sharedFlow.replayCache.firstOrNull()

    override fun observeSearch(): Flow<RentsLongInfoData> = searchFlow

    /**
     * Both caches are read once, up front, and the call suspends until the result has been
     * emitted.
     */
    override suspend fun search(period: DateTimePeriod?, selectedRegionCode: String?, isUseCache: Boolean) {
        loadDataInternal(
            startDate = period?.start,
            endDate = period?.end,
            selectedRegionCode = selectedRegionCode,
            cachedFilters = filterRepository.getCachedFilters(),
            cachedRentInfo = rentInfoRepository.getCachedRentInfo(),
            isUseCache = isUseCache
        )
    }

    private suspend fun loadDataInternal(
        startDate: LocalDateTime?,
        endDate: LocalDateTime?,
        selectedRegionCode: String?,
        cachedFilters: Filters?,
        cachedRentInfo: RentInfo?,
        isUseCache: Boolean,
    ) = coroutineScope {

        // Only the filters can come from the network. Wrapping the cached value in a
        // CompletableDeferred lets both branches go through the same awaitAll.
        val filters = if (cachedFilters == null) {
            async { filterRepository.getActualFilters() }
        } else CompletableDeferred(cachedFilters)
        val rentInfo = CompletableDeferred(cachedRentInfo)

        // awaitAll returns values in argument order, so the first is the filters and the second is
        // the rent info. If getActualFilters fails, the exception leaves coroutineScope, search
        // throws, and nothing is emitted.
        val (filtersResponse, rentInfoResult) = awaitAll(filters, rentInfo)
        filtersResponse as Filters
        // Rent info comes only from the cache snapshot; the safe cast keeps a missing cached value
        // as null in the result.
        val rentInfoResponse = rentInfoResult as? RentInfo

        // An explicit region code wins; otherwise the current region from regionInteractor is
        // used.
        val regionCode = selectedRegionCode ?: regionInteractor.getRegion().code

        val mapResponse = filtersResponse.regionDetails
        val configurationsResponse = getCars(
            regionCode = regionCode,
            startDate = startDate,
            endDate = endDate,
            isUseCache = isUseCache
        )

        // A period is built only when both ends are set. For example, start present and end null
        // gives a null period, though getCars still received the start date.
        val dateTimePeriod = if (startDate == null || endDate == null) null
        else DateTimePeriod(startDate, endDate)

        val result = RentsLongInfoData(
            regionsInfo = RentsLongInfoData.RegionsInfo(
                regionDetails = mapResponse,
                selectedRegionCode = regionCode
            ),
            carSegments = filtersResponse.carSegments,
            filters = filtersResponse.filters,
            sortOptions = filtersResponse.sortOptions,
            rentInfo = rentInfoResponse,
            carConfigurations = configurationsResponse,
            dateTimePeriod = dateTimePeriod
        )

        // Regions are pushed to the city manager only when the filters were freshly loaded.
        if (cachedFilters == null) {
            cityManager.setRegions(result.regionsInfo.regions)
        }

        // Emitting last means observers never see a partial result; the replay cache then holds
        // this value in place of the previous one.
        sharedFlow.emit(result)
    }

    // Uses the cached list when allowed and present, otherwise loads the actual one.
    private suspend fun getCars(
        regionCode: String,
        startDate: LocalDateTime?,
        endDate: LocalDateTime?,
        isUseCache: Boolean,
    ): CarConfigurations {
        val params = CarsQueryParams(regionCode, startDate, endDate)
        return (if (isUseCache) {
            carsRepository.getCachedCars(params)
        } else null)
            ?: carsRepository.getActualCarList(params)
    }
}
