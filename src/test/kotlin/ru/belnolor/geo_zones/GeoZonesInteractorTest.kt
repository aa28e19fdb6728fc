/*
 * Runs the real geo zones interactor, repo and feature mappers over a fake GeoZonesApi that
 * decodes canned JSON with Gson. The fake logs every fetch as type/car/region. It answers requests
 * without a car with the paid document and car requests with the regional body. Tests can
 * therefore check both the parsed zone and which requests the cache let through.
 */
package ru.belnolor.geo_zones

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.InfoTopicDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.geo_zones.data.api.GeoZonesApi
import ru.belnolor.geo_zones.data.dto.GeoJsonResponse
import ru.belnolor.geo_zones.data.dto.GeoZoneInfoResponse
import ru.belnolor.geo_zones.data.dto.GeoZonesRequest
import ru.belnolor.geo_zones.data.dto.PaidZonesStatusResponse
import ru.belnolor.geo_zones.data.interactor.GeoZonesInteractorImpl
import ru.belnolor.geo_zones.data.mapper.GeoJsonFeatureMapper
import ru.belnolor.geo_zones.data.mapper.GeoZoneDescriptionDtoMapper
import ru.belnolor.geo_zones.data.mapper.properties.GeoZonePropertiesMapperImpl
import ru.belnolor.geo_zones.data.repo.GeoZonesRepoImpl
import ru.belnolor.geo_zones.di.GeoZonesAdapterProvider
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.util.data.LatLon

@RunWith(RobolectricTestRunner::class)
class GeoZonesInteractorTest {

    /**
     * The geometry adapter factory is registered so the geometry objects in the canned bodies
     * decode into the response DTOs.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapterFactory(GeoZonesAdapterProvider.createGeoJsonGeometryAdapterFactory())
        .create()

    private val requests = mutableListOf<String>()
    /**
     * Body for car requests; {} leaves the geoJson field unset, which the repo maps to a zone with
     * no areas.
     */
    private var regional = "{}"
    private val api = object : GeoZonesApi {
        override suspend fun fetchGeoJson(type: String, carId: String?, regionId: String?): GeoJsonResponse {
            requests += "$type/$carId/$regionId"
            // Any request with a car gets the regional body, whatever its region id.
            val body = if (carId == null) PAID else regional
            return gson.fromJson(body, GeoJsonResponse::class.java)
        }
        // The other endpoints return empty responses and are not called by these tests.
        override suspend fun fetchZoneInfo(body: GeoZonesRequest) = GeoZoneInfoResponse()
        override suspend fun getStatus() = PaidZonesStatusResponse(null)
        override suspend fun sendView() = Unit
    }

    private val interactor = GeoZonesInteractorImpl(
        GeoZonesRepoImpl(
            api = api,
            geoJsonMapper = GeoJsonFeatureMapper(
                analyticsMapper = AnalyticsEventsMapperImpl(object : JsonReader {
                    // The JsonReader the analytics mapper needs, backed by a new plain Gson on
                    // each call.
                    override fun parseJson(string: String): JsonElement? = Gson().fromJson(string, JsonElement::class.java)
                    override fun toJsonString(jsonElement: JsonElement): String = Gson().toJson(jsonElement)
                    override fun parseJsonMap(jsonString: String): Map<*, *> = Gson().fromJson(jsonString, Map::class.java)
                    override fun toMap(jsonElement: JsonElement): Map<*, *> = Gson().fromJson(jsonElement, Map::class.java)
                }),
                propertiesMapper = GeoZonePropertiesMapperImpl(),
                detailsMapper = DetailsDtoMapper(InfoTopicDtoMapper(), HeaderDtoMapper(SizeDtoMapper())),
                descriptionMapper = GeoZoneDescriptionDtoMapper(),
                coordinatesMapper = CoordinatesDtoMapper(),
            )
        )
    )

    /** The map's paid zones: fetched from the server, cached and published to observers. */
    @Test
    fun fetchesZonesIntoCache() = runBlocking {
        interactor.fetchGeoZones(GeoZoneType.Paid)

        // observeGeoZones holds a current value, a map keyed by zone type, which is already set
        // when fetchGeoZones returns.
        val zone = interactor.observeGeoZones().value.getValue(GeoZoneType.Paid)
        // Paid is requested under the name paidZones, with no car or region.
        assertEquals(listOf("paidZones/null/null"), requests)
        // The polygon's first pair [37.0, 55.0] comes back as latitude 55.0 and longitude 37.0.
        assertEquals(LatLon(55.0, 37.0), zone.areas.single().outlines.first())
        assertEquals("P", zone.pins.single().title)
        // Cached: a second read goes to no server.
        assertEquals(zone, interactor.getGeoZone(GeoZoneType.Paid, allowCache = true))
        assertEquals(1, requests.size)
    }

    /** A car's zones come from its region; an empty region falls back to the cached common zones. */
    @Test
    fun carZonesFallBackToCommonWhenRegionIsEmpty() = runBlocking {
        // Before any fetch the cache is empty, so the empty regional answer has nothing to fall
        // back on.
        assertTrue(interactor.loadGeoZonesForCar(GeoZoneType.Paid, "car1", "r1").areas.isEmpty())

        interactor.fetchGeoZones(GeoZoneType.Paid)
        // The region still answers empty, but the paid zone is now cached, so the car gets area a.
        val zone = interactor.loadGeoZonesForCar(GeoZoneType.Paid, "car1", "r1")

        // The car request is sent again even though the common zone is cached; the cache is used
        // only as the fallback.
        assertEquals(listOf("paidZones/car1/r1", "paidZones/null/null", "paidZones/car1/r1"), requests)
        assertEquals("a", zone.areas.single().id)
    }

    private companion object {
        /**
         * One polygon a and one pin p titled P; only requests without a car receive this body.
         */
        const val PAID = """{"geoJson":{"features":[
            {"id":"a","geometry":{"type":"Polygon","coordinates":[[[37.0,55.0],[38.0,55.0],[38.0,56.0],[37.0,55.0]]]},
             "properties":{"fill":"#00FF00"}},
            {"id":"p","geometry":{"type":"Point","coordinates":[37.6,55.7]},"properties":{"title":"P","color":"#FF0000"}}]}}"""
    }
}
