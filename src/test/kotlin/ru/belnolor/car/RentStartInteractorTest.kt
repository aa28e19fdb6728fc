/*
 * Tests RentStartInteractorImpl with a real RentStartRepoImpl, which uses Retrofit and Gson
 * against a local MockWebServer, together with a real DeliBluetoothHelper and
 * BleInteractionManager. The rent publisher and error handler are fakes. Whether the
 * BleCarDistance toggle is on decides whether the start request has a body; Robolectric shadows
 * set the permissions and adapter state that fill it. The toggle provider is a global that enable
 * replaces and tearDown restores, so toggles do not carry over between tests.
 */
package ru.belnolor.car

import android.Manifest
import android.bluetooth.BluetoothManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.ble_interaction.BleInteractionManager
import ru.belnolor.ble_interaction.BleLocalErrorFactory
import ru.belnolor.car.data.api.CarApi
import ru.belnolor.car.data.interactor.rent_start.RentStartInteractorImpl
import ru.belnolor.car.data.mapper.rent_start.RentStartRequestDtoMapper
import ru.belnolor.car.data.repo.RentStartRepoImpl
import ru.belnolor.feature_toggle.DefaultToggleDependencyProvider
import ru.belnolor.feature_toggle.FeatureToggle
import ru.belnolor.feature_toggle.FeatureToggleDependencies
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.ToggleDependencyProvider
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.DeliBluetoothHelper
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.domain.DispatchersProviderImpl

/** Starting a rent through the interactor: the BLE distance toggle picks the request, the phone's Bluetooth state fills it. */
@RunWith(RobolectricTestRunner::class)
class RentStartInteractorTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started during initialisation so that its URL exists when the Retrofit base URL is built
     * below; it is shut down in tearDown.
     */
    private val server = MockWebServer().apply { start() }
    private var publishesAwaited = 0
    /**
     * One helper instance is shared by the interactor and the BLE manager.
     */
    private val bluetoothHelper = DeliBluetoothHelper(app, PermissionsChecker(app, ActivityManager(app)))

    private val interactor = RentStartInteractorImpl(
        rentStartRepo = RentStartRepoImpl(
            api = Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CarApi::class.java),
            rentPublisher = object : RentPublisher {
                override fun publish(rent: Rent?) = Unit
                override suspend fun awaitPublish() {
                    publishesAwaited++
                }
            },
            rentErrorHandler = object : RentErrorHandler {
                // Returns the given result unchanged and swallows errors, so a failed start would
                // not throw; the tests rely on the request checks.
                override suspend fun <T> handleErrorWithResult(err: Throwable, result: T): T = result
                override suspend fun handleError(err: Throwable) = Unit
            },
            requestDtoMapper = RentStartRequestDtoMapper()
        ),
        bluetoothHelper = bluetoothHelper,
        bleInteractionManager = BleInteractionManager(
            context = app,
            bluetoothHelper = bluetoothHelper,
            errorFactory = BleLocalErrorFactory(ResourceManagerImpl(app)),
            appStateManager = object : AppStateManager {
                // The app always reports being in the foreground.
                override val currentState: AppState = AppState.Foreground
                override val stateFlow = MutableStateFlow<AppState>(AppState.Foreground)
            },
            dispatchersProvider = DispatchersProviderImpl(),
        ),
    )

    /**
     * Swaps the global provider for one that reads true only for the listed features; a second
     * call replaces the earlier set.
     */
    private fun enable(vararg features: Feature) {
        FeatureToggleDependencies.provider = object : ToggleDependencyProvider {
            override val toggleReader = object : FeatureToggleReader {
                override fun read(feature: FeatureToggle) = features.any { it == feature }
            }
        }
    }

    @After
    fun tearDown() {
        // Restores the default provider so that later tests in the same process do not see this
        // test's toggles.
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
        server.shutdown()
    }

    @Test
    fun `with the BLE distance check off the start goes without a body`() = runBlocking {
        // An empty JSON object is enough for the repo to parse.
        server.enqueue(MockResponse().setBody("{}"))

        interactor.startRent(RentMutateOrder.MUTATOR_FIRST)

        val request = server.takeRequest()
        assertEquals("POST /api/v2/car-rent", "${request.method} ${request.path}")
        // With the toggle off, the start request is sent with a zero-length body.
        assertEquals(0L, request.bodySize)
        assertEquals(1, publishesAwaited)
    }

    @Test
    fun `with the BLE distance check on the start reports permissions and the adapter state`() = runBlocking {
        enable(Feature.BleCarDistance)
        // Grants the Bluetooth and fine-location permissions that the body reports.
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )
        // The adapter is switched off through its shadow, so the body should report it as off.
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(false)
        server.enqueue(MockResponse().setBody("{}"))

        interactor.startRent(RentMutateOrder.MUTATOR_FIRST)

        val body = JSONObject(server.takeRequest().body.readUtf8())
        // As the test name says, the body reports the permissions and the adapter state
        // separately: with permissions granted bleEnabled is true, while the disabled adapter
        // gives bleOn false.
        assertEquals(true, body.getBoolean("bleEnabled"))
        assertEquals(false, body.getBoolean("bleOn"))
        // No tokens have been used, so an empty array is sent.
        assertEquals(0, body.getJSONArray("usedTokens").length())
        assertEquals(1, publishesAwaited)
    }
}
