/*
 * Builds FavoriteSelectViewModel lazily from real mappers, geocode and favourites repositories
 * over in-test GeocodeApi and FavoritesApi, a GeoZonesInteractor serving one parking zone, and the
 * GMS location provider. The test collects commands on the main dispatcher and keeps the state
 * LiveData observed. It then drives the model in three steps: onInit draws the zone,
 * onMapTargetChanged looks up the address under the point, and the add click saves it as home and
 * exits. Between steps, idleUntil advances the main looper until the expected command or state
 * appears, because both collection and posted work run only while the looper is idled.
 */
package ru.belnolor.favorites

import android.graphics.Bitmap
import android.os.Looper
import android.widget.ImageView
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.address.data.api.GeocodeApi
import ru.belnolor.address.data.dto.AddressDto
import ru.belnolor.address.data.dto.GetAddressResponseDto
import ru.belnolor.address.data.dto.GetCoordinatesResponseDto
import ru.belnolor.address.data.interactor.AddressInfoInteractorImpl
import ru.belnolor.address.data.interactor.AddressRestrictionValidator
import ru.belnolor.address.data.interactor.AddressSearchStateHolder
import ru.belnolor.address.data.mapper.AddressDtoMapperImpl
import ru.belnolor.address.data.mapper.AddressEntityMapper
import ru.belnolor.address.data.mapper.FavoriteTypeMapper
import ru.belnolor.address.data.repo.GeocodeRepoImpl
import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.address.presentation.select.AddressSelectViewCommand
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.deli_location_provider_gms.DeliLocationProviderGms
import ru.belnolor.deli_service_resolver_gms.ServiceResolverGms
import ru.belnolor.favorites.data.api.FavoritesApi
import ru.belnolor.favorites.data.dto.AddFavoriteAddressRequestDto
import ru.belnolor.favorites.data.dto.FavoriteAddressResponseDto
import ru.belnolor.favorites.data.dto.FavoriteAddressesResponse
import ru.belnolor.favorites.data.mapper.FavoriteAddressToDtoMapper
import ru.belnolor.favorites.data.mapper.FavoriteAddressToEntityMapper
import ru.belnolor.favorites.data.repo.FavoriteAddressesRepo
import ru.belnolor.favorites.navigation.params.FavoriteAddressSelectStartParams
import ru.belnolor.favorites.presentation.common.FavoriteAddressTitleMapper
import ru.belnolor.favorites.presentation.select.FavoriteSelectViewModel
import ru.belnolor.favorites.presentation.select.mapper.FavoriteAddressSelectUiDataMapper
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneArea
import ru.belnolor.geo_zones.domain.entity.GeoZoneInfo
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.geo_zones.domain.entity.GeoZoneProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.input_field.domain.entity.InputFieldResult
import ru.belnolor.input_field.domain.interactor.InputFieldResultObserver
import ru.belnolor.map_new.domain.object_ids.PolygonId
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.map_new.presentation.mapper.marker.GeoZonePinMarkerFactory
import ru.belnolor.settings.domain.entity.Region
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.ImagePlaceholders
import ru.belnolor.util.android.utils.image_loader.ImageSize
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.util.domain.InMemoryCache

/**
 * The favourite address picker: the parking zone is drawn, the map stopping at a point inside it
 * looks the address up, Save stores it as home and closes the picker.
 */
@RunWith(RobolectricTestRunner::class)
class FavoriteAddressPickerTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * One source for the resources, action button mapper, error mapper and common action processor
     * handed to the model.
     */
    private val mappers = RealScreenMappers(context)
    private val dispatchers = DispatchersProviderImpl()
    /**
     * Thread-safe because addFavoriteAddress may run on a dispatcher thread while the test reads
     * the list.
     */
    private val added = CopyOnWriteArrayList<AddFavoriteAddressRequestDto>()
    private val commands = CopyOnWriteArrayList<AddressSelectViewCommand>()
    /**
     * SupervisorJob keeps one failing collector from cancelling others; on Dispatchers.Main,
     * collection only advances when the main looper is idled.
     */
    private val collectScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Lies inside the parking outline, which spans lat 55.7 to 55.8 and lon 37.5 to 37.7.
     */
    private val point = LatLon(55.75, 37.61)

    /**
     * One area with four outline corners and no holes or pins, so it maps to a single polygon.
     */
    private val parking = GeoZone(
        type = GeoZoneType.Parking,
        areas = listOf(
            GeoZoneArea(
                id = "centre",
                outlines = listOf(LatLon(55.7, 37.5), LatLon(55.8, 37.5), LatLon(55.8, 37.7), LatLon(55.7, 37.7)),
                holes = emptyList(),
                properties = GeoZoneProperties("#3300AA00", "#FF00AA00", 2f),
            )
        ),
        pins = emptyList(),
        hint = null,
        description = emptyList(),
    )

    /**
     * Only getGeoZone and the empty flows answer; findGeoZoneAt and loadGeoZonesForCar throw, so
     * any call to them fails the test.
     */
    private val zones = object : GeoZonesInteractor {
        override fun observeGeoZones(): Flow<Map<GeoZoneLoadable, GeoZone>> = emptyFlow()
        // Returns the same zone for any type, with or without cache.
        override suspend fun getGeoZone(type: GeoZoneLoadable, allowCache: Boolean) = parking
        override suspend fun findGeoZoneAt(location: LatLon, carId: String?): GeoZoneInfo = error("not asked")
        override suspend fun loadGeoZonesForCar(type: GeoZoneLoadable, carId: String?, regionId: String?): GeoZone = error("not asked")
        override suspend fun fetchGeoZones(type: GeoZoneLoadable) = Unit
    }

    /** The zone has no pins, so no pin image is ever asked for. */
    private val noImages = object : ImageLoader {
        override fun load(
            target: ImageView, data: Any?, token: String?, placeholders: ImagePlaceholders?,
            transformations: List<ImageTransformation>?, onFailed: ((errorType: Any) -> Unit)?, onReady: ((result: Any) -> Unit)?,
        ) = error("no images here")
        override fun cancel(target: ImageView) = Unit
        override suspend fun getBitmap(data: Any, width: Int, height: Int, transformations: List<ImageTransformation>?): Bitmap = error("no images here")
        override suspend fun preload(data: Any) = false
        override suspend fun getBitmap(data: Any, imageSize: ImageSize, transformations: List<ImageTransformation>?): Bitmap = error("no images here")
    }

    /**
     * getAddress ignores the coordinates and always returns the same street, building and city;
     * the test expects them shown as "Tverskaya, 1".
     */
    private val geocodeApi = object : GeocodeApi {
        override suspend fun getCoordinates(address: String): GetCoordinatesResponseDto = error("not asked")
        override suspend fun getAddress(lat: String, lon: String) = GetAddressResponseDto(
            address = GetAddressResponseDto.Address(street = "Tverskaya", building = "1", city = "Moscow"),
            coordinates = null,
        )
    }

    private val favoritesApi = object : FavoritesApi {
        // No favourites are saved yet.
        override suspend fun fetchFavoriteAddresses() = FavoriteAddressesResponse(emptyList())
        override suspend fun deleteFavoriteAddress(id: String) = BaseResponse()
        // Records each request body and answers with id 7, echoing the sent type and coordinates.
        override suspend fun addFavoriteAddress(body: AddFavoriteAddressRequestDto): FavoriteAddressResponseDto {
            added += body
            return FavoriteAddressResponseDto(AddressDto(id = "7", primary = "Tverskaya, 1", favoriteType = body.type, lat = body.lat, lon = body.lon))
        }
    }

    /**
     * Lazy, so the model, and whatever its construction starts, is built on first use inside the
     * test.
     */
    private val viewModel by lazy {
        val typeMapper = FavoriteTypeMapper()
        // The HOME type is what the saved request later reports as "home"; the map starts at
        // point.
        val params = FavoriteAddressSelectStartParams(
            type = FavoriteType.HOME,
            source = "favorites",
            initialMapPosition = AddressSelectStartParams.MapPosition.Location(point),
            innerSearchParams = AddressSearchStartParams(title = "Home", inputHint = "Street"),
        )
        // Arguments are positional, so their order must follow the constructor's parameters.
        FavoriteSelectViewModel(
            zones,
            GeoZonesMapper(mappers.resources, GeoZonePinMarkerFactory(context, noImages, dispatchers)),
            UserLocationInteractor(DeliLocationProviderGms(context, ServiceResolverGms(context)), InMemoryCache(), InMemoryCache(), dispatchers),
            AddressSearchStateHolder(),
            params,
            FavoriteAddressSelectUiDataMapper(
                mappers.resources, mappers.actionButtonMapper, SpannableBuilder(context), FavoriteAddressTitleMapper(mappers.resources),
            ),
            AddressInfoInteractorImpl(GeocodeRepoImpl(geocodeApi, AddressEntityMapper(CoordinatesDtoMapper()), CoordinatesDtoMapper())),
            AddressRestrictionValidator(),
            FavoriteAddressesRepo(favoritesApi, FavoriteAddressToEntityMapper(typeMapper, AddressDtoMapperImpl(typeMapper)), FavoriteAddressToDtoMapper()),
            mappers.errorUiMapper,
            object : InputFieldResultObserver {
                // Never emits, so no typed address result arrives during the test.
                override fun observe(): Flow<InputFieldResult> = emptyFlow()
            },
            mappers.resources,
            mappers.commonActionProcessor(ToastManagerImpl()),
            dispatchers,
            PermissionsChecker(context, ActivityManager(context)),
            CoroutineRunner(dispatchers),
            object : RegionsInteractor {
                // Answers with an empty region list.
                override suspend fun loadRegions(allowCache: Boolean): Result<List<Region>> = Result.success(emptyList())
                override suspend fun getCurrentRegion(): Region = error("not asked")
            },
        )
    }

    @After
    fun tearDown() = collectScope.cancel()

    @Test
    fun `the parking zone is drawn, a point in it is looked up and saved as home`() {
        // Collection is set up before onInit so that commands sent while the model starts are
        // collected.
        viewModel.commands.onEach { commands += it }.launchIn(collectScope)
        // An active observer keeps the LiveData updating; it is never removed, so it lives as long
        // as the model.
        viewModel.stateLiveData.observeForever { }
        // Runs the collector's launch on the main looper before onInit sends anything.
        shadowOf(Looper.getMainLooper()).idle()

        viewModel.onInit()
        // The zone is fetched and drawn asynchronously, hence the wait for ShowZones.
        idleUntil { commands.any { it is AddressSelectViewCommand.ShowZones } }
        val drawn = commands.filterIsInstance<AddressSelectViewCommand.ShowZones>().single().data
        // The only zone drawn is parking, and its one area gives exactly one polygon.
        assertEquals(listOf(PolygonId.PARKING), drawn.map { it.id })
        assertEquals(1, drawn.single().polygonsData.size)

        // The map stopping at the point inside the zone starts the lookup; 17f is the zoom level.
        viewModel.onMapTargetChanged(point, 17f)
        // The address line is built from street and building: "Tverskaya" and "1" become
        // "Tverskaya, 1".
        idleUntil { viewModel.stateLiveData.value!!.resultUiData.address.value.toString() == "Tverskaya, 1" }
        // Interactions are allowed once the address has been looked up.
        assertTrue(viewModel.stateLiveData.value!!.interactionsAllowed)

        // The add button's click, carrying id_add both as its id and in its Ok action.
        viewModel.onItemClicked(ClickData("id_add", UiBlockAction.Ok("id_add")))
        idleUntil { commands.contains(AddressSelectViewCommand.Exit) }
        // Exactly one add request was sent.
        val saved = added.single()
        assertEquals("home", saved.type)
        // A delta of 0.0 demands that the saved coordinates equal the point exactly.
        assertEquals(point.lat, saved.lat, 0.0)
        assertEquals(point.lon, saved.lon, 0.0)
    }

    /**
     * Unlike a loop that throws on timeout, this one stops silently after 10 s and leaves the
     * failure to the assertions. Each round advances the main looper's clock by 100 ms, running
     * delayed tasks, then sleeps 10 ms for background threads.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        // One last idle runs whatever the final round posted.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
