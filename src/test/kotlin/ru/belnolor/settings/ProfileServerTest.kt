/*
 * Builds the profile and regions repositories by hand from the app's mapper implementations, over
 * Retrofit aimed at a MockWebServer. The server's dispatcher serves a profile body the test can
 * change and a fixed list of two regions. Fakes for the user id repository, analytics and
 * Crashlytics write what the repository hands them into userIds and properties, and the tests
 * assert those next to the mapped entities. JUnit creates a new instance for each test, so each
 * test gets its own server, counter and collected values, and tearDown shuts the server down.
 */
package ru.belnolor.settings

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.app_config.data.interactor.AppValuesStorageImpl
import ru.belnolor.app_config.domain.entity.DefaultAppValues
import ru.belnolor.b2b.domain.entity.B2bRequestStatus
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.geo_zones.data.mapper.GeoZoneMapperImpl
import ru.belnolor.geo_zones.data.mapper.properties.GeoZonePropertiesMapperImpl
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.InfoTopicDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.packages.domain.dto.ClientPackageDto
import ru.belnolor.packages.domain.mapper.ClientPackageMapper
import ru.belnolor.settings.data.api.ProfileApi
import ru.belnolor.settings.data.api.RegionsApi
import ru.belnolor.settings.data.datastore.ProfileStorageNetworkImpl
import ru.belnolor.settings.data.mapper.ProfileDtoToEntityMapperImpl
import ru.belnolor.settings.data.mapper.RegionEntityMapperImpl
import ru.belnolor.settings.data.repo.profile.ProfileRepoImpl
import ru.belnolor.settings.data.repo.regions.RegionsRepoImpl
import ru.belnolor.settings.domain.analytics.ProfileUserPropertiesImpl
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.error.IllegalProfileStatusException
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.domain.Crashlytics
import ru.belnolor.util.domain.UserIdRepo
import ru.belnolor.wallet.domain.WalletBalance
import ru.belnolor.wallet.domain.WalletBalanceProvider
import ru.belnolor.wallet.domain.WalletType

/** The user's profile and the regions, loaded from a profile service on this machine. */
@RunWith(RobolectricTestRunner::class)
class ProfileServerTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The dispatcher reads this on every request, so a test can set a new body between calls to
     * the repository.
     */
    private var profileBody = ""
    /**
     * Counts only the hits on the regions path, so the cache test can tell cached loads from
     * fetched ones.
     */
    private var regionRequests = 0

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // A request with no path becomes an empty string, which matches neither rule and
                // gets the 404.
                val path = request.path.orEmpty()
                return when {
                    // A prefix match, so the profile path still matches when a query string
                    // follows it.
                    path.startsWith("/api/v3/profile") -> MockResponse().setBody(profileBody)
                    // An exact match: a regions request with any query gets the 404 and is not
                    // counted.
                    path == "/api/v1/regions" -> {
                        regionRequests++
                        MockResponse().setBody(
                            """{"regions":[
                                {"id":"1","code":"msk","title":"Moscow","lat":55.75,"lon":37.61,"timezone":"+03:00"},
                                {"id":"2","code":"ekb","title":"Yekaterinburg","lat":56.83,"lon":60.6,"timezone":"+05:00"}]}"""
                        )
                    }
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // Started while the instance is constructed, so the server is up before the Retrofit field
        // below takes its URL.
        start()
    }

    private val retrofit = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create(RealScreenMappers(context).networkGson))
        .build()

    /**
     * parseJsonMap and toMap return empty maps, so whatever the mappers build through them comes
     * out empty here.
     */
    private val jsonReader = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = emptyMap<Any, Any>()
        override fun toMap(jsonElement: JsonElement): Map<*, *> = emptyMap<Any, Any>()
    }
    /**
     * One instance serves both the profile mapper and the regions repository of the last test.
     */
    private val regionMapper = RegionEntityMapperImpl(
        GeoZoneMapperImpl(
            AnalyticsEventsMapperImpl(jsonReader),
            GeoZonePropertiesMapperImpl(),
            DetailsDtoMapper(InfoTopicDtoMapper(), HeaderDtoMapper(SizeDtoMapper())),
        )
    )

    /**
     * Both fakes write to this one list with a prefix, so a single assertion shows which was
     * called and in what order.
     */
    private val userIds = mutableListOf<String>()
    /**
     * Each setUserProperties call is merged in, and a later value for the same key replaces the
     * earlier one.
     */
    private val properties = mutableMapOf<String, Any?>()
    /**
     * Backed by real shared preferences, so the update URL the repository stores can be read back
     * in the first test.
     */
    private val appValues = AppValuesStorageImpl(
        context.getSharedPreferences("profile-test", Context.MODE_PRIVATE),
        DefaultAppValues(ResourceManagerImpl(context)),
    )

    private val repo = ProfileRepoImpl(
        ProfileStorageNetworkImpl(
            retrofit.create(ProfileApi::class.java),
            ProfileDtoToEntityMapperImpl(
                regionMapper,
                object : ClientPackageMapper {
                    // Every client package maps to null.
                    override fun toClientPackage(clientPackageDto: ClientPackageDto) = null
                },
                ResourceManagerImpl(context),
                RealScreenMappers(context).buttonDtoMapper,
            ),
        ),
        object : UserIdRepo {
            override fun setUserId(userId: String) {
                userIds += "user:$userId"
            }
            // Returns the last entry with its prefix. After the first test's two calls that is
            // "crash:42"; before any call it is an empty string.
            override fun getUserId() = userIds.lastOrNull().orEmpty()
        },
        object : Analytics {
            override val name = "test"
            override fun track(event: AnalyticEvent) = Unit
            override fun setUserProperties(properties: Map<String, Any?>) {
                this@ProfileServerTest.properties += properties
            }
        },
        object : Crashlytics {
            override fun setUserId(userId: String) {
                userIds += "crash:$userId"
            }
            override fun recordError(error: Throwable) = Unit
        },
        ProfileUserPropertiesImpl(),
        appValues,
        object : WalletBalanceProvider {
            // Only the bonus wallet has a balance, "120", which the first test expects under the
            // "bonus" user property. Any other wallet type gets null.
            override fun getBalance(walletType: WalletType): WalletBalance? =
                WalletBalance.Bonus("120", isBonusUsageEnabled = true).takeIf { walletType == WalletType.BONUS }
            // A flow that emits the current balance once and then ends.
            override fun observeBalance(walletType: WalletType) = kotlinx.coroutines.flow.flowOf(getBalance(walletType))
        },
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the profile comes from the server with its region, settings and update link`() = runBlocking {
        profileBody = """{
            "region":{"id":"2","code":"ekb","title":"Yekaterinburg","lat":56.83,"lon":60.6,"timezone":"+05:00"},
            "profile":{"user_id":"42","username":"79001234567","name":"Anna","status":4,
                "email":{"email":"anna@example.org","status":"confirmed"},
                "b2b_request_status":1,
                "settings":{"support_phone":"88000000000","costOfHold":{"value":500.0,"unit":"₽"},
                    "is_need_show_fix_auto_hold":true,"update_url":"https://example.org/update"},
                "features":{"documents":{"enabled":true}}}}"""

        // The same server body answers every later call as well, which the two assertSame checks
        // at the end rely on.
        val profile = repo.getActualProfile(true)

        // Status 4, with no block screen and no contract to sign, maps to ACTIVE.
        assertEquals(ProfileStatus.ACTIVE, profile.profileData.status)
        assertEquals("Anna", profile.profileData.name)
        assertEquals("anna@example.org", profile.profileData.email.value)
        assertTrue(profile.profileData.email.isConfirmed)
        assertEquals(B2bRequestStatus.PENDING, profile.profileData.b2bRequestStatus)
        // The hold cost 500.0 with unit "₽" comes out as "500 ₽", with no decimal part.
        assertEquals("500 ₽", profile.profileData.settings.autoHoldValue)
        assertTrue(profile.profileData.settings.isNeedShowAutoFixHold)
        assertTrue(profile.features.documents)
        // The body's features block has no b2b entry, and b2b comes out false.
        assertFalse(profile.features.b2b)
        assertEquals("Yekaterinburg", profile.region?.title)
        // The timezone "+05:00" becomes an offset in seconds: 5 × 3600 = 18000.
        assertEquals(5 * 3600L, profile.region?.timezoneOffset)
        // The refusal title falls back to the app's own text when the server sends none.
        assertEquals(context.getString(ru.belnolor.settings.R.string.a), profile.profileData.reasonTitle)

        assertEquals("https://example.org/update", appValues.updateUrl)
        // Each id is recorded once, in the order user id repository first, Crashlytics second.
        assertEquals(listOf("user:42", "crash:42"), userIds)
        // The user property holds the server's raw status "4", not the mapped ACTIVE.
        assertEquals("4", properties["status"])
        assertEquals("2", properties["region_id"])
        assertEquals("120", properties["bonus"])
        // Same instance, not just an equal one: observers get the very profile the load returned.
        assertSame(profile, repo.observeProfile().first())
        // refreshProfile must hand back that same instance too.
        assertSame(profile, repo.refreshProfile())
    }

    @Test
    fun `a block screen suspends the user, an unsigned contract asks for it, an unknown status is refused`() = runBlocking {
        // Status 4 maps to ACTIVE in the first test, yet here the block screen makes it SUSPENDED.
        profileBody = """{"profile":{"user_id":"1","status":4},
            "ui":{"blockScreen":{"title":"Blocked","subtitle":"Call us","backgroundColor":"#FF0000"}}}"""
        val blocked = repo.getActualProfile(false)
        assertEquals(ProfileStatus.SUSPENDED, blocked.profileData.status)
        assertEquals("Call us", blocked.ui.blockScreen?.subTitle)
        // The colour "#FF0000" becomes an ARGB int with full alpha, 0xFFFF0000.
        assertEquals(0xFFFF0000.toInt(), blocked.ui.blockScreen?.color)
        // This body has no region key, and the region is null.
        assertNull(blocked.region)

        profileBody = """{"profile":{"user_id":"1","status":4,"settings":{"is_need_to_sign_contract":true}}}"""
        // Status 4 with a contract to sign gives NEED_NEW_AGREEMENT.
        assertEquals(ProfileStatus.NEED_NEW_AGREEMENT, repo.getActualProfile(false).profileData.status)

        profileBody = """{"profile":{"user_id":"1","status":3,"settings":{"is_need_to_sign_contract":true}}}"""
        // Status 3 with the same flag gives NEED_AGREEMENT instead.
        assertEquals(ProfileStatus.NEED_AGREEMENT, repo.getActualProfile(false).profileData.status)

        profileBody = """{"profile":{"user_id":"1","status":77}}"""
        // runCatching turns the thrown exception into a value, so the test can check its type and
        // carry on.
        val refused = runCatching { repo.getActualProfile(false) }.exceptionOrNull()
        assertTrue(refused is IllegalProfileStatusException)
        // The last good profile stays the one observers see.
        assertEquals(ProfileStatus.NEED_AGREEMENT, repo.getProfile()?.profileData?.status)
    }

    @Test
    fun `the regions are loaded once and then read from the cache unless a fresh list is asked for`() = runBlocking {
        val regions = RegionsRepoImpl(retrofit.create(RegionsApi::class.java), regionMapper)

        val first = regions.loadRegions(allowCache = true)
        assertEquals(listOf("msk", "ekb"), first.map { it.code })
        // "+03:00" and "+05:00" become 10800 and 18000 seconds, in the server's order.
        assertEquals(listOf(3 * 3600L, 5 * 3600L), first.map { it.timezoneOffset })
        assertEquals(first, regions.loadRegions(allowCache = true))
        // One request after two loads: the second load with the cache allowed did not reach the
        // server.
        assertEquals(1, regionRequests)

        regions.loadRegions(allowCache = false)
        // With the cache refused, the repository asks the server again.
        assertEquals(2, regionRequests)
    }
}
