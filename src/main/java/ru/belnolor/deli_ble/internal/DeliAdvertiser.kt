/*
 * Starts and stops one BLE advertisement at a time, with a mutex serializing both operations.
 * startAdvertising checks, in order, for an existing callback, Bluetooth being on, LE advertising
 * support and the advertise permission, and returns the first failing case as a result rather than
 * throwing. Only when all of them pass does doAdvertise register a callback with the platform
 * advertiser and suspend for its first outcome. The stored callback is the shared state: its
 * presence marks advertising as active, and stopAdvertising hands it back to the platform and then
 * clears it. The Bluetooth manager is fetched lazily from the context on first use.
 */
package ru.belnolor.deli_ble.internal

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.content.Context
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.belnolor.deli_ble.internal.data.AdvertisementResult
import ru.belnolor.deli_ble.internal.data.AdvertisingParams
import ru.belnolor.util.android.domain.DeliBluetoothHelper
import ru.belnolor.util.domain.Logger

@SuppressLint("MissingPermission")
@OptIn(ExperimentalCoroutinesApi::class)
internal class DeliAdvertiser(
    context: Context,
    private var logger: Logger?,
    private val bluetoothHelper: DeliBluetoothHelper
) {
    /**
     * Non-null while an advertisement counts as active; the platform advertiser identifies an
     * advertisement by its callback, so this same instance must be passed when stopping.
     */
    private var advertiseCallback: AdvertiseCallback? = null
    /**
     * Resolved on first access, so constructing the advertiser does not touch the system service.
     */
    private val bluetoothManagerLazy = lazy { fetchBluetoothManager(context) }
    /**
     * Guards advertiseCallback so start and stop calls from different coroutines cannot interleave
     * their check and update of it.
     */
    private val mutex = Mutex()

    suspend fun startAdvertising(advertisingParams: AdvertisingParams): AdvertisementResult =
        mutex.withLock {
            // The order decides which result wins: an active advertisement is reported as
            // AlreadyAdvertising even if Bluetooth has since been turned off.
            when {
                advertiseCallback != null -> {
                    logger?.log("$LPrefix Advertising already started")
                    AdvertisementResult.AlreadyAdvertising
                }

                !bluetoothHelper.isBluetoothEnabled() -> {
                    logger?.log("$LPrefix Bluetooth is disabled")
                    AdvertisementResult.BluetoothDisabled
                }

                !bluetoothHelper.isLeAdvertisingSupported() -> {
                    logger?.log("$LPrefix Advertising not supported")
                    AdvertisementResult.BLEDisabled
                }

                !bluetoothHelper.hasAdvertisePermission() -> {
                    logger?.log("$LPrefix Advertise permission needed")
                    AdvertisementResult.PermissionNeeded(Manifest.permission.BLUETOOTH_ADVERTISE)
                }

                else -> doAdvertise(advertisingParams)
            }
        }

    /**
     * Suspends until the first callback result, or a failure when the start call throws; the
     * callback stays stored afterwards, so a later start reports AlreadyAdvertising.
     */
    private suspend fun doAdvertise(
        params: AdvertisingParams
    ): AdvertisementResult = callbackFlow {
        // The callback is stored before the start call, so stopAdvertising can stop it even when
        // the start fails.
        advertiseCallback = object : AdvertiseCallback() {
            override fun onStartFailure(errorCode: Int) {
                super.onStartFailure(errorCode)
                logger?.log("$LPrefix onStartFailure - errorCode $errorCode")
                // Platform callbacks are not suspending, so the result is pushed with
                // trySendBlocking; whichever value arrives first completes first() in doAdvertise.
                trySendBlocking(AdvertisementResult.Failure(errorCode))
            }

            override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
                super.onStartSuccess(settingsInEffect)
                logger?.log("$LPrefix onStartSuccess")
                trySendBlocking(AdvertisementResult.Success)
            }
        }
        // A start error is logged and reported as an internal failure.
        try {
            val adapter = resolveBluetoothManager().adapter
            val advertiser = adapter.bluetoothLeAdvertiser
            advertiser.startAdvertising(
                buildAdvertiseSettings(),
                buildAdvertiseData(params),
                advertiseCallback
            )
            logger?.log("$LPrefix Advertising started, params: $params")
        } catch (ex: Throwable) {
            logger?.log("$LPrefix Advertising start error: $ex")
            // Inside the producer block send can suspend directly, and this value completes
            // first() just as a callback result would.
            send(AdvertisementResult.Failure(AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR))
        }
        // Advertising keeps running after the first result; it is stopped by stopAdvertising
        awaitClose { }
    }.first()

    private fun stopAdvertisingInternal() {
        // A platform error here is only logged, and stopAdvertising still clears the stored
        // callback afterwards.
        try {
            val advertiser = resolveBluetoothManager().adapter.bluetoothLeAdvertiser
            advertiser.stopAdvertising(advertiseCallback)
        } catch (ex: Throwable) {
            logger?.log("$LPrefix Advertising stop error: $ex")
        }
    }

    private fun resolveBluetoothManager(): BluetoothManager = bluetoothManagerLazy.value

    suspend fun stopAdvertising() = mutex.withLock {
        when (advertiseCallback) {
            null -> logger?.log("$LPrefix There is no active advertising")
            else -> {
                stopAdvertisingInternal()
                logger?.log("$LPrefix Advertising stopped")
            }
        }
        // Runs in both branches, so once stopAdvertising returns, a new start always gets past the
        // already-advertising check.
        clear()
    }

    private fun clear() {
        advertiseCallback = null
    }

    companion object {
        private const val LPrefix = "AdvertiserImpl:"

        private fun fetchBluetoothManager(context: Context) =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

        /**
         * Low-latency mode with high transmit power favors fast discovery over power use;
         * connectable lets a central connect to the device.
         */
        fun buildAdvertiseSettings(): AdvertiseSettings {
            return AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setConnectable(true)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .build()
        }

        /**
         * The payload carries only the manufacturer-specific data under the given manufacturer ID;
         * leaving out the device name and TX power keeps room in the size-limited advertisement.
         */
        fun buildAdvertiseData(advertisingParams: AdvertisingParams): AdvertiseData {
            return AdvertiseData.Builder()
                .setIncludeTxPowerLevel(false)
                .setIncludeDeviceName(false)
                .addManufacturerData(
                    advertisingParams.manufacturerId,
                    advertisingParams.manufacturerData
                )
                .build()
        }
    }
}
