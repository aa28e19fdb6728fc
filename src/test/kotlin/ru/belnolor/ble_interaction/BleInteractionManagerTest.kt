/*
 * Drives the BLE interaction manager under Robolectric's shadowed Bluetooth stack. The tests set
 * permissions, adapter state, multiple advertisement support and the BLE feature through shadows.
 * They then call the manager, or its advertiser and GATT server, directly. Failures are read as
 * the exceptions or result types the calls give back. The advertising test watches the shadowed
 * advertiser while the manager waits.
 */
package ru.belnolor.ble_interaction

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.ble_interaction.data.BleParams
import ru.belnolor.ble_interaction.domain.entity.BleCommand
import ru.belnolor.ble_interaction.domain.entity.BleCommandType
import ru.belnolor.common.domain.exceptions.ModularErrorException
import ru.belnolor.deli_ble.AutoAllowResponse
import ru.belnolor.deli_ble.internal.DeliAdvertiser
import ru.belnolor.deli_ble.internal.DeliGattServer
import ru.belnolor.deli_ble.internal.data.AdvertisementResult
import ru.belnolor.deli_ble.internal.data.AdvertisingParams
import ru.belnolor.deli_ble.internal.data.GattServerStartResult
import ru.belnolor.deli_ble.tec.TecConstants
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.DeliBluetoothHelper
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.domain.DispatchersProviderImpl

/** Rent start, parking and rent end reach the car through this manager; the car itself is not here. */
@RunWith(RobolectricTestRunner::class)
class BleInteractionManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The adapter behind the system Bluetooth service. Its shadow is how tests switch it on or off
     * and allow multiple advertisement.
     */
    private val adapter = app.getSystemService(BluetoothManager::class.java).adapter

    /**
     * Uses the real helper and error factory over the test application, with the app state
     * reported as foreground.
     */
    private val manager = BleInteractionManager(
        context = app,
        bluetoothHelper = DeliBluetoothHelper(app, PermissionsChecker(app, ActivityManager(app))),
        errorFactory = BleLocalErrorFactory(ResourceManagerImpl(app)),
        appStateManager = object : AppStateManager {
            override val currentState: AppState = AppState.Foreground
            override val stateFlow = MutableStateFlow<AppState>(AppState.Foreground)
        },
        dispatchersProvider = DispatchersProviderImpl(),
    )

    /**
     * One command of type RELEASE_PARK with argument "5". The connection string is what the
     * advertising test expects to see as manufacturer data.
     */
    private val params = BleParams(
        connectionString = "0A1B2C",
        commands = listOf(BleCommand(BleCommandType.RELEASE_PARK, listOf("5"), 100)),
        autoAction = true,
    )

    /** The system gives no Bluetooth service to this context, so opening the server or the advertiser throws. */
    private val noBluetoothContext = object : ContextWrapper(app) {
        // Only the Bluetooth service lookup returns null; every other service comes from the
        // wrapped application.
        override fun getSystemService(name: String): Any? =
            if (name == Context.BLUETOOTH_SERVICE) null else super.getSystemService(name)
    }

    /**
     * Grants the advertise, connect and fine location permissions. The first test calls
     * executeChecked before this to get the missing-permission failure.
     */
    private fun grantBluetooth() {
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )
    }

    @Test
    fun `without the permissions or with bluetooth off nothing is sent`() = runBlocking {
        // runCatching turns the thrown failure into a value, so its type and listed permissions
        // can be checked.
        val noPermission = runCatching { manager.executeChecked(params) }.exceptionOrNull()
        assertTrue(noPermission is BleException.NoPermission)
        assertTrue(
            (noPermission as BleException.NoPermission).permissions
                .contains(Manifest.permission.BLUETOOTH_CONNECT)
        )

        grantBluetooth()
        // With permissions granted but the adapter off, the failure becomes Disabled and no
        // connection is left behind.
        shadowOf(adapter).setEnabled(false)
        val disabled = runCatching { manager.executeChecked(params) }.exceptionOrNull()
        assertTrue(disabled is BleException.Disabled)
        assertFalse(manager.isConnected())
    }

    @Test
    fun `a command without a connection gives the local retry error`() = runBlocking {
        // No connection was made in this test, so the command fails with a ModularErrorException.
        // It carries the local error: the string resource title and a single retry action.
        val error = runCatching { manager.sendCommand("5") }.exceptionOrNull()

        val modularError = (error as ModularErrorException).modularError
        assertEquals(app.getString(R.string.c), modularError.title?.title)
        assertEquals("retry", modularError.actions.single().id)
    }

    @Test
    fun `the token is advertised to the car as manufacturer data until the car answers`() = runBlocking {
        // The advertising path is given all four: permissions, an enabled adapter, multiple
        // advertisement support and the BLE system feature.
        grantBluetooth()
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)

        // Runs on Default so that this runBlocking thread stays free to poll. executeChecked keeps
        // waiting for an answer that never comes here.
        val run = async(Dispatchers.Default) { manager.executeChecked(params) }
        // Polls the shadowed advertiser every 20 ms; withTimeout fails the test if nothing is
        // advertised within 5 seconds.
        val advertised = withTimeout(5_000) {
            var data = shadowOf(adapter.bluetoothLeAdvertiser).lastAdvertisingData
            while (data == null) {
                delay(20)
                data = shadowOf(adapter.bluetoothLeAdvertiser).lastAdvertisingData
            }
            data
        }

        // The expected bytes are the connection string's hex pairs, found under the manufacturer
        // id.
        assertArrayEquals(
            byteArrayOf(0x0a, 0x1b, 0x2c),
            advertised.manufacturerSpecificData.get(TecConstants.MANUFACTURER_ID)
        )
        assertFalse(manager.isConnected())
        // The pending run never ends on its own, so it is cancelled and joined before
        // disconnecting.
        run.cancel()
        run.join()
        manager.disconnect()
    }

    @Test
    fun `an advertising start that throws gives a failure instead of waiting forever`() = runBlocking {
        grantBluetooth()
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val helper = DeliBluetoothHelper(app, PermissionsChecker(app, ActivityManager(app)))
        // Built over the context that has no Bluetooth service, so starting advertising throws
        // inside. The result must come back as Failure within the 5-second timeout rather than
        // hang.
        val advertiser = DeliAdvertiser(noBluetoothContext, null, helper)

        val result = withTimeout(5_000) {
            advertiser.startAdvertising(AdvertisingParams(TecConstants.MANUFACTURER_ID, byteArrayOf(0x0a)))
        }

        assertTrue(result is AdvertisementResult.Failure)
        advertiser.stopAdvertising()
    }

    @Test
    fun `a GATT server that fails to open is not reported as started`() = runBlocking {
        grantBluetooth()
        shadowOf(adapter).setEnabled(true)
        val helper = DeliBluetoothHelper(app, PermissionsChecker(app, ActivityManager(app)))
        // Uses the same context without Bluetooth; any result other than Success passes.
        val gattServer = DeliGattServer(noBluetoothContext, null, helper, AutoAllowResponse)

        assertNotEquals(GattServerStartResult.Success, gattServer.startGattServer(listOf(TecConstants.service)))
    }
}
