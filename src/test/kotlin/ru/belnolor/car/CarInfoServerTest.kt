/*
 * Calls CarInfoRepo against a local HTTP server from CarServerFixture and checks both the request
 * and the parsed entities. Each test queues one JSON answer, calls a repo method inside
 * runBlocking, then reads the path the server received and the entity the mappers built. The repo
 * is assembled from real DTO mappers. The address mapper throws on any call, so a test fails if
 * parsing these tariffs reaches it. tearDown closes the fixture after every test.
 */
package ru.belnolor.car

import com.google.gson.Gson
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.address.data.mapper.AddressDtoMapper
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.car.data.mapper.CarDtoMapper
import ru.belnolor.car.data.mapper.CarQueryMapper
import ru.belnolor.car.data.mapper.info.CarInfoResponseMapper
import ru.belnolor.car.data.mapper.info.CarInfoTariffsMapper
import ru.belnolor.car.data.mapper.info.CarInfoZoomMapper
import ru.belnolor.car.data.mapper.info.CarTariffsResponseMapper
import ru.belnolor.car.data.mapper.info.CarTipsDtoMapper
import ru.belnolor.car.data.repo.CarInfoRepo
import ru.belnolor.car.domain.entity.CarTariff
import ru.belnolor.car.domain.entity.CarTariffsPreview
import ru.belnolor.cars.data.mapper.CarFeaturesDtoMapperImpl
import ru.belnolor.cars.data.mapper.CarInfoHeaderDtoMapperImpl
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarInfoId
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.ModelId
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.common.data.mapper.LocationDtoMapper
import ru.belnolor.components.data.mapper.BackgroundDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.map_new.presentation.mapper.ZoomLevelMapper
import ru.belnolor.payments.PaymentsFixtures

/**
 * The data behind the car card: a car's info and its tariff cards, asked of the car service on
 * this machine and turned into the card's entities.
 */
@RunWith(RobolectricTestRunner::class)
class CarInfoServerTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Provides the server the tests queue answers on and the api the repo sends its requests
     * through.
     */
    private val fixture = CarServerFixture(context)
    private val gson = Gson()
    /**
     * One action mapper is shared by the features, tips and module mappers.
     */
    private val actionMapper = PaymentsFixtures.actionDtoMapper(gson)
    private val moduleMapper = PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper)

    /**
     * Built once per test instance, over the fixture's api.
     */
    private val repo = CarInfoRepo(
        api = fixture.api,
        infoResponseMapper = CarInfoResponseMapper(
            featuresMapper = CarFeaturesDtoMapperImpl(actionMapper),
            carMapper = CarDtoMapper(NoModels, LocationDtoMapper(CoordinatesDtoMapper()), CarInfoHeaderDtoMapperImpl()),
            tipsMapper = CarTipsDtoMapper(BackgroundDtoMapper(), actionMapper),
        ),
        tariffsResponseMapper = CarTariffsResponseMapper(
            CarInfoTariffsMapper(
                // No favourite-address tariffs in these answers.
                addressMapper = Proxy.newProxyInstance(
                    AddressDtoMapper::class.java.classLoader, arrayOf(AddressDtoMapper::class.java),
                ) { _, method, _ -> throw AssertionError("${method.name} is not expected here") } as AddressDtoMapper,
                moduleMapper = moduleMapper,
                badgeMapper = BadgeDtoMapper(gson, Json),
                jsonReader = PaymentsFixtures.jsonReader(gson),
                analyticsMapper = AnalyticsEventsMapperImpl(PaymentsFixtures.jsonReader(gson)),
            ),
            moduleMapper,
        ),
        carQueryMapper = CarQueryMapper(),
        zoomMapper = CarInfoZoomMapper(ZoomLevelMapper()),
    )

    /**
     * Runs after every test, including failed ones, so each test gets its own fixture.
     */
    @After
    fun tearDown() = fixture.close()

    /**
     * A car-info answer with one details group of two items, one feature and a story.
     */
    @Test
    fun `the car's info comes with its parameters, options and story`() = runBlocking {
        fixture.server.enqueue(
            MockResponse().setBody(
                """{"success": true, "carId": "car-7", "title": "Kia Rio",
                    "carDetails": [{"items": [{"title": "5 seats"}, {"title": "Automatic"}]}],
                    "carFeatures": {"items": [{"title": "Child seat"}]},
                    "story": {"storyId": "s-1"}}"""
            )
        )

        // A null zoom with shouldSendZoom false: the exact path asserted next carries carId alone.
        val info = repo.fetchCarInfo(CarInfoId.Id(CarId("car-7")), zoom = null, shouldSendZoom = false)

        // takeRequest returns the first request received; the exact match means no other query
        // parameter was sent.
        assertEquals("/api/v3/car-info?carId=car-7", fixture.server.takeRequest().path)
        assertEquals("car-7", info.car.id)
        assertEquals("Kia Rio", info.car.model.name)
        // One details group holding two items gives listOf(2).
        assertEquals(listOf(2), info.parameters.map { it.size })
        assertEquals(1, info.options.size)
        assertEquals("s-1", info.story?.storyId)
    }

    /**
     * Three preview items cover the select action, the packages action and an action name the
     * mapper does not handle.
     */
    @Test
    fun `the tariff cards come with their actions, the preview mode and the extra action`() = runBlocking {
        fixture.server.enqueue(
            MockResponse().setBody(
                """{"success": true, "tariffs": {
                    "preview": {"activeItemsMode": "half", "items": [
                      {"title": "Per minute", "action": "selectTariff", "tariffId": "t-1", "confirmationData": {"offer": "o-3"}},
                      {"title": "Packages", "action": "selectTariffPackage"},
                      {"title": "Unknown", "action": "somethingNew"}]},
                    "extraAction": {"actionId": "more"}}}"""
            )
        )

        // Only the path prefix and carId are checked below; any other query parameter is left
        // unchecked.
        val tariffs = repo.fetchCarTariffs(CarInfoId.Id(CarId("car-7")), enableBonusUsage = true)

        val request = fixture.server.takeRequest().path.orEmpty()
        assertTrue(request, request.startsWith("/api/v2/tariff/cards?") && "carId=car-7" in request)
        val preview = tariffs.preview
        // activeItemsMode half maps to ItemsMode.Half.
        assertEquals(CarTariffsPreview.ItemsMode.Half, preview.itemsMode)
        // The cast fails unless selectTariff became SelectTariff.
        val select = preview.tariffs[0].action as CarTariff.Action.SelectTariff
        assertEquals("t-1", select.id)
        // confirmation holds the confirmationData object as JSON, and Gson parses it back into a
        // map to read offer.
        assertEquals("o-3", Gson().fromJson(select.confirmation, Map::class.java)["offer"])
        // selectTariffPackage maps to SelectPackages.
        assertTrue(preview.tariffs[1].action is CarTariff.Action.SelectPackages)
        // An action this version does not know leaves the tariff without one.
        assertEquals(null, preview.tariffs[2].action)
        // actionId is read from the extraAction object.
        assertEquals("more", tariffs.extraAction?.actionId)
        // The answer has no expand section, which gives an empty list.
        assertTrue(tariffs.expand.isEmpty())
    }

    /**
     * A models observer with no models at all, so the car mapper finds no model entry for the car.
     */
    private object NoModels : CarsModelsObserver {
        override fun observeModels() = flowOf(emptyMap<ModelId, CarModel>())
        override fun get(): Map<ModelId, CarModel> = emptyMap()
    }
}
