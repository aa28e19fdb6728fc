/*
 * Links the phone, acting as a GATT server, to a car over BLE. connect starts the server and
 * advertises the given manufacturer data. It waits for the car to enable notifications, then
 * watches for that device disconnecting and returns a TecBleConnection. Each command on that
 * connection goes out as an indication, and its answer is awaited as a write to the answer
 * characteristic. The connector keeps at most one connection in plain mutable fields, which
 * awaitDisconnect or a reported disconnect clears.
 */
package ru.belnolor.deli_ble.tec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import ru.belnolor.deli_ble.DeliBleConnection
import ru.belnolor.deli_ble.DeliBleConnector
import ru.belnolor.deli_ble.data.BleCarCommand
import ru.belnolor.deli_ble.data.BleConnectionParams
import ru.belnolor.deli_ble.data.CommandResult
import ru.belnolor.deli_ble.data.TelemetryData
import ru.belnolor.deli_ble.exceptions.BleConnectionException
import ru.belnolor.deli_ble.exceptions.BleDataException
import ru.belnolor.deli_ble.internal.DeliAdvertiser
import ru.belnolor.deli_ble.internal.DeliGattServer
import ru.belnolor.deli_ble.internal.data.AdvertisementResult
import ru.belnolor.deli_ble.internal.data.AdvertisingParams
import ru.belnolor.deli_ble.internal.data.BleStatusCode
import ru.belnolor.deli_ble.internal.data.CharacteristicChangeData
import ru.belnolor.deli_ble.internal.data.ConnectionState
import ru.belnolor.deli_ble.internal.data.GattServerStartResult
import ru.belnolor.util.android.domain.DeliBluetoothHelper
import ru.belnolor.util.extensions.toHexString

/**
 * Connects to the car as TecConstants describes: GATT server up, token advertised until the car
 * enables indications, then commands go out by indication and answers come back as writes.
 */
internal class TecBleConnector(
    private val coroutineScope: CoroutineScope,
    private val advertiser: DeliAdvertiser,
    private val gattServer: DeliGattServer,
    private val bluetoothHelper: DeliBluetoothHelper,
) : DeliBleConnector {

    private var disconnectCallback: (() -> Unit)? = null
    /**
     * Set only after connect fully succeeds, and cleared by awaitDisconnect or onDisconnected.
     */
    private var connection: TecBleConnection? = null
    private var connectionJob: Job? = null

    override suspend fun connect(params: BleConnectionParams): DeliBleConnection {
        // Only one connection at a time: a second connect before the first is torn down throws.
        if (connection != null) throw BleConnectionException.HasConnection
        if (!bluetoothHelper.isBluetoothEnabled()) throw BleConnectionException.BluetoothDisabled
        // Only Success continues. These throws happen before the try below, so they bypass its
        // cleanup.
        when (gattServer.startGattServer(listOf(TecConstants.service))) {
            GattServerStartResult.Success -> Unit
            GattServerStartResult.AlreadyStarted -> throw BleConnectionException.AlreadyStarted
            GattServerStartResult.BluetoothDisabled -> throw BleConnectionException.BluetoothDisabled
            is GattServerStartResult.PermissionNeeded -> throw BleConnectionException.PermissionsMissing
            GattServerStartResult.ServiceValidationError -> throw BleConnectionException.UnknownError
            GattServerStartResult.Failure -> throw BleConnectionException.UnknownError
        }
        // Any failure or cancellation inside the block stops advertising and closes the server
        // before it is rethrown.
        val deviceAddress = try {
            coroutineScope {
                // Listening starts before advertising, so a car that answers at once is not missed.
                val request = async(start = CoroutineStart.UNDISPATCHED) {
                    // first() completes on the first notification-enable request from any device,
                    // and that device's address becomes the connection's.
                    gattServer.enableNotificationRequests(TecConstants.CLIENT_CONFIG_UUID).first()
                }
                val advertising = AdvertisingParams(TecConstants.MANUFACTURER_ID, params.manufacturerData)
                when (val result = advertiser.startAdvertising(advertising)) {
                    AdvertisementResult.Success -> Unit
                    else -> {
                        request.cancel()
                        throw result.toException()
                    }
                }
                // withTimeoutOrNull returns null once CONNECT_TIMEOUT_MS passes, which leads to
                // TimeoutError below.
                val address = withTimeoutOrNull(TecConstants.CONNECT_TIMEOUT_MS) { request.await() }?.deviceAddress
                // After a timeout the async child is still running, so without this cancel the
                // coroutineScope would wait on it forever.
                request.cancel()
                // Advertising ends here, but the server stays up to carry the connection.
                advertiser.stopAdvertising()
                address ?: throw BleConnectionException.TimeoutError
            }
        } catch (e: Throwable) {
            // NonCancellable lets these suspending cleanups run even when the failure is the
            // caller's own cancellation.
            withContext(NonCancellable) {
                advertiser.stopAdvertising()
                gattServer.closeGattServer()
            }
            throw e
        }
        // Launched in the connector's scope rather than the caller's, so it outlives connect. It
        // reacts only to DISCONNECTED events from this car.
        connectionJob = gattServer.getConnectionEvents()
            .filter { it.deviceAddress == deviceAddress && it.state == ConnectionState.DISCONNECTED }
            .onEach { onDisconnected() }
            .launchIn(coroutineScope)
        return TecBleConnection(deviceAddress, gattServer).also { connection = it }
    }

    /**
     * The callback is read when a disconnect arrives, so setting it after connect still takes
     * effect.
     */
    override fun setDisconnectCallback(disconnectCallback: () -> Unit) {
        this.disconnectCallback = disconnectCallback
    }

    override suspend fun awaitDisconnect() {
        // The watcher is cancelled first, so the cancelConnection below does not also fire
        // onDisconnected and the callback.
        connectionJob?.cancel()
        connectionJob = null
        advertiser.stopAdvertising()
        connection?.disconnect()
        connection = null
        gattServer.closeGattServer()
    }

    /**
     * Runs when the car drops the link. It clears the state so connect can run again and cancels
     * the watcher from inside its own collector. It leaves the server as it is.
     */
    private fun onDisconnected() {
        connectionJob?.cancel()
        connectionJob = null
        connection = null
        disconnectCallback?.invoke()
    }

    /**
     * Any advertising result not listed maps to UnknownError.
     */
    private fun AdvertisementResult.toException(): BleConnectionException = when (this) {
        AdvertisementResult.AlreadyAdvertising -> BleConnectionException.AlreadyStarted
        AdvertisementResult.BluetoothDisabled -> BleConnectionException.BluetoothDisabled
        AdvertisementResult.BLEDisabled -> BleConnectionException.BleNotSupported
        is AdvertisementResult.PermissionNeeded -> BleConnectionException.PermissionsMissing
        else -> BleConnectionException.UnknownError
    }
}

/**
 * One connected car, addressed by deviceAddress. Commands are sent and their answers awaited
 * through the shared GATT server.
 */
internal class TecBleConnection(
    private val deviceAddress: String,
    private val gattServer: DeliGattServer,
) : DeliBleConnection {

    override suspend fun sendCommand(command: BleCarCommand): CommandResult {
        val answer = exchange(command)
        // An empty answer counts as ERROR and any non-empty answer as SUCCESS. Both carry the
        // bytes as hex.
        val result = if (answer.isEmpty()) CommandResult.Result.ERROR else CommandResult.Result.SUCCESS
        return CommandResult(result, answer.toHexString())
    }

    override suspend fun sendCommandAsync(command: BleCarCommand): TelemetryData {
        val answer = exchange(command)
        return TelemetryData(data = answer.toString(Charsets.UTF_8), rawData = answer.toHexString())
    }

    override suspend fun disconnect() {
        gattServer.cancelConnection(deviceAddress)
    }

    override fun getDeviceId(): String = deviceAddress

    /**
     * The answer listener starts undispatched before the indication goes out, so a fast reply is
     * not missed. Only writes from this device count.
     */
    private suspend fun exchange(command: BleCarCommand): ByteArray = coroutineScope {
        val answer = async(start = CoroutineStart.UNDISPATCHED) {
            gattServer.characteristicChanges(TecConstants.ANSWER_UUID)
                .first { it.deviceAddress == deviceAddress }
        }
        val status = gattServer.requestCharacteristicIndicate(
            CharacteristicChangeData(deviceAddress, TecConstants.COMMAND_UUID, command.commandValue)
        )
        // The listener is cancelled before throwing so the coroutineScope does not wait on it.
        if (status != BleStatusCode.SUCCESS) {
            answer.cancel()
            throw BleDataException.UnknownError
        }
        val data = withTimeoutOrNull(TecConstants.ANSWER_TIMEOUT_MS) { answer.await() }?.data
        // As in connect, this cancel lets the scope finish after ANSWER_TIMEOUT_MS expires.
        answer.cancel()
        data ?: throw BleDataException.TimeoutError
    }
}
