/*
 * Two tests of offline mode. The first runs the whole DeliApp under AppJobRule. It grants the
 * Bluetooth permissions, turns on Robolectric's adapter with advertising support, makes the
 * heartbeat answer 503 and stores a one-token pack through the app's BlePackInteractor. It then
 * opens the offline screen, taps Open and polls the LE advertiser until advertising data appears.
 * The second builds OfflineModeManagerImpl by hand, with an app-state flow the test drives and a
 * heartbeat whose polling returns at once, and counts how often polling starts across a background
 * and foreground round trip.
 */
package ru.belnolor.offline_mode

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.pm.PackageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.deli_ble.tec.TecConstants
import ru.belnolor.offline_mode.data.local.LocalBlePack
import ru.belnolor.offline_mode.domain.interactor.BlePackInteractor
import ru.belnolor.offline_mode.navigation.OfflineModeFeatureRouter
import ru.belnolor.offline_mode.ui.OfflineModeBleActivity
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor
import ru.belnolor.offline_mode.domain.OfflineModeManager
import ru.belnolor.offline_mode.domain.interactor.HeartbeatInteractor
import ru.belnolor.settings.rebuildOnServer
import ru.belnolor.splash.stub

/**
 * Opening the car over Bluetooth with no network, as the ride card opens offline mode: the heartbeat
 * fails, the rent's stored pack offers the doors, and its token is advertised to the car. The car
 * is a device: Robolectric's Bluetooth adapter is where it would listen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class OfflineModeJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `with no network the stored pack's open button advertises its token to the car`() {
        val app = RuntimeEnvironment.getApplication()
        // Granted up front because, without BLUETOOTH_CONNECT, a door command ends in a permission
        // request instead of reaching the adapter, as OfflineModeScreenTest shows.
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
        )
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        // Advertising needs an enabled adapter that supports multiple advertisements and the LE
        // system feature, all three set here.
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        // A 503 heartbeat is the lost network that sends the screen into offline mode.
        job.answer("api/v1/heartbeat", "{}", code = 503)
        // the pack the rent stored when it started
        val pack = LocalBlePack(
            id = 1, rentId = "rent-1", tokens = mapOf("0a1b2c" to LocalBlePack.TokenState.Available),
            buttons = listOf(LocalBlePack.Button("CarOpen", "Open", listOf(LocalBlePack.Command("open", listOf("01"), 0)))),
        )
        // saveBlePack is a suspend call, so it is launched on Main, and the idle that follows runs
        // it to the end before the screen opens.
        CoroutineScope(Dispatchers.Main).launch { job.get<BlePackInteractor>().saveBlePack(pack) }
        job.idle()

        job.rebuildOnServer(HeartbeatInteractor::class, OfflineModeManager::class)
        val screen = job.open<OfflineModeBleActivity>(job.started { job.get<OfflineModeFeatureRouter>().openBleActivity() }).get()
        screen.tap("Open")
        var advertised = shadowOf(adapter.bluetoothLeAdvertiser).lastAdvertisingData
        // The advertisement can take several idle steps to appear: at most 40 one-step idles, and
        // none once data is seen.
        repeat(40) { if (advertised == null) advertised = job.idle(1).let { shadowOf(adapter.bluetoothLeAdvertiser).lastAdvertisingData } }

        // the heartbeat got no answer, so the screen took the device for offline
        assertTrue(job.paths().toString(), job.paths().isNotEmpty() && job.paths().all { it.startsWith("/api/v1/heartbeat") })
        // Token "0a1b2c" is advertised as its three bytes 0x0a, 0x1b, 0x2c under the manufacturer
        // id.
        assertArrayEquals(byteArrayOf(0x0a, 0x1b, 0x2c), advertised?.manufacturerSpecificData?.get(TecConstants.MANUFACTURER_ID))
    }

    @Test
    fun `back in the foreground after the heartbeat loop ended, the heartbeat starts again`() {
        // Starts in the foreground, so enabling the manager counts as the first foreground start.
        val states = MutableStateFlow<AppState>(AppState.Foreground)
        var polls = 0
        val manager = OfflineModeManagerImpl(
            appStateManager = object : AppStateManager {
                override val currentState get() = states.value
                override val stateFlow = states
            },
            // its polling loop has already ended when the call returns
            heartbeatInteractor = object : HeartbeatInteractor by stub() {
                // Counts each start and returns at once, so every later foreground return needs a
                // fresh start to raise the count.
                override suspend fun startHeartbeatPolling() {
                    polls++
                }
            },
            blePackInteractor = object : BlePackInteractor by stub() {
                // A non-null stored pack with no tokens or buttons.
                override suspend fun loadLocalBlePack() = LocalBlePack(id = 1, rentId = "rent-1", tokens = emptyMap(), buttons = emptyList())
            },
            dispatchersProvider = job.get(),
        )
        manager.enable()
        // After enabling and idling, polls is 1.
        job.idle()

        states.value = AppState.Background
        job.idle()
        // Background then Foreground again must start polling a second time, which makes polls 2.
        states.value = AppState.Foreground
        job.idle()

        assertEquals(2, polls)
    }
}
