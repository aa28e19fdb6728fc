/*
 * Loads cars for the map together with the dictionaries the car mapping needs (classes, models,
 * options and styles). Each dictionary and the last sent filter list are kept in in-memory caches.
 * Callers load the dictionaries first and pass them into getCars, and getModels also needs the
 * classes map. A dictionary getter fetches again when its cache has no value or allowCache is
 * false, then stores the fresh result.
 */
package ru.belnolor.cars.data.repo

import ru.belnolor.cars.data.api.CarsApi
import ru.belnolor.cars.data.api.CarsApiOld
import ru.belnolor.cars.data.mapper.CarsDtoMapper
import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.CarOption
import ru.belnolor.cars.domain.entity.CarStyle
import ru.belnolor.cars.domain.entity.ClassId
import ru.belnolor.cars.domain.entity.ModelId
import ru.belnolor.cars.domain.entity.OptionId
import ru.belnolor.cars.domain.entity.StyleId
import ru.belnolor.cars.domain.entity.CarsFilterData
import ru.belnolor.cars.domain.entity.CarsResponseData
import ru.belnolor.cars.domain.entity.CarsSearchData
import ru.belnolor.cars.domain.entity.MapControlsData
import ru.belnolor.search.domain.entity.Filter
import ru.belnolor.util.data.MapArea
import ru.belnolor.util.data.Option
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.extensions.orFalse

/**
 * Ручка getCars возвращает не только данные по машинам, но и другие данные экрана:
 * данные по фильтрам
 * Для маппинга машин используются данные, полученные по ручкам getClasses, getModels, getOptions, getStyles
 */
internal class CarsRepo(
    private val api: CarsApi,
    private val apiOld: CarsApiOld,
    private val dtoMapper: CarsDtoMapper,
) {

    /**
     * Each cache holds an Option; the getters treat an Option without a value like an unset cache.
     */
    private val classesCache = InMemoryCache<Option<Map<ClassId, CarClass>>>()
    private val optionsCache = InMemoryCache<Option<Map<OptionId, CarOption>>>()
    private val modelsCache = InMemoryCache<Option<Map<ModelId, CarModel>>>()
    private val stylesCache = InMemoryCache<Option<Map<StyleId, CarStyle>>>()
    private val filtersCache = InMemoryCache<Option<List<Filter>>>()

    /**
     * True only when the filters are non-empty, contain at least one Filter.Model, and either
     * differ from the cached list or the cached list is empty. For example, cached [Model A] with
     * new [Model A] gives false, an empty cache with new [Model A] gives true, and a new list
     * without a Model filter gives false.
     */
    private fun isFilterChanged(filters: List<Filter>): Boolean {
        val cachedFilters = filtersCache.value
            ?.value
            .orEmpty()
        return filters.isNotEmpty() && (filters != cachedFilters || cachedFilters.isEmpty()) &&
            filters.filterIsInstance<Filter.Model>().isNotEmpty()
    }

    /**
     * After this, the next call of every getter goes to the network whatever allowCache says.
     */
    fun clearCaches() {
        classesCache.value = Option.empty()
        optionsCache.value = Option.empty()
        modelsCache.value = Option.empty()
        stylesCache.value = Option.empty()
        filtersCache.value = Option.empty()
    }

    suspend fun getCars(
        carsStyles: Map<StyleId, CarStyle>,
        carsModels: Map<ModelId, CarModel>,
        carsOptions: Map<OptionId, CarOption>,
        filters: List<Filter>,
        area: MapArea?,
        hasRent: Boolean,
    ): CarsResponseData {
        // This must run before filtersCache is overwritten below; otherwise the new filters would
        // be compared with themselves.
        val isFilterChanged = isFilterChanged(filters)
        val body = dtoMapper.toCarsRequest(filters, area, hasRent, isFilterChanged)
        val carsApiResponse = api.postCars(body)
        // The filters are stored only after postCars returns; if that call throws, the older
        // filters stay cached and the next comparison uses them.
        filtersCache.value = Option(filters)
        val cars = dtoMapper.toCarsMap(carsApiResponse, carsStyles, carsModels, carsOptions)
        // Missing limited and showFilterText flags count as false, and a missing search block
        // gives null search data.
        val isLimited = carsApiResponse.limited.orFalse()
        val mapControlsData = MapControlsData(
            carsApiResponse.search
                ?.let { CarsSearchData(it.placeholder, it.minLength) },
            CarsFilterData(carsApiResponse.showFilterText.orFalse()),
        )
        val notification = carsApiResponse.toastNotification
        return CarsResponseData(cars, isLimited, mapControlsData, notification)
    }

    /**
     * Classes are built from the filters endpoint. A cached map is returned only when allowCache
     * is true; on a miss, or when allowCache is false, the result is fetched, mapped and written
     * back to the cache.
     */
    suspend fun getClasses(allowCache: Boolean): Map<ClassId, CarClass> =
        when (val cached = classesCache.value?.value) {
            null -> apiOld.getFilters().let(dtoMapper::toCarClasses)
                .also { classesCache.value = Option(it) }
            else -> cached.takeIf { allowCache } ?: apiOld.getFilters()
                .let(dtoMapper::toCarClasses)
                .also { classesCache.value = Option(it) }
        }

    /**
     * Cached models keep the class mapping from the carsClasses passed when they were fetched. A
     * different carsClasses argument has no effect until allowCache is false or the cache is
     * cleared.
     */
    suspend fun getModels(
        allowCache: Boolean,
        carsClasses: Map<ClassId, CarClass>,
    ): Map<ModelId, CarModel> =
        when (val cached = modelsCache.value?.value) {
            null -> apiOld.getModels().let { dtoMapper.toCarModels(it, carsClasses) }
                .also { modelsCache.value = Option(it) }
            else -> cached.takeIf { allowCache } ?: apiOld.getModels()
                .let { dtoMapper.toCarModels(it, carsClasses) }
                .also { modelsCache.value = Option(it) }
        }

    /**
     * Options follow the same cache-or-fetch rule as getClasses.
     */
    suspend fun getOptions(allowCache: Boolean): Map<OptionId, CarOption> =
        when (val cached = optionsCache.value?.value) {
            null -> apiOld.getOptions().let(dtoMapper::toCarOptions)
                .also { optionsCache.value = Option(it) }
            else -> cached.takeIf { allowCache } ?: apiOld.getOptions()
                .let(dtoMapper::toCarOptions)
                .also { optionsCache.value = Option(it) }
        }

    /**
     * Styles follow the same rule; the result feeds the carsStyles argument of getCars.
     */
    suspend fun getStyles(allowCache: Boolean): Map<StyleId, CarStyle> =
        when (val cached = stylesCache.value?.value) {
            null -> apiOld.getStyles().let(dtoMapper::toCarStyles)
                .also { stylesCache.value = Option(it) }
            else -> cached.takeIf { allowCache } ?: apiOld.getStyles()
                .let(dtoMapper::toCarStyles)
                .also { stylesCache.value = Option(it) }
        }
}
