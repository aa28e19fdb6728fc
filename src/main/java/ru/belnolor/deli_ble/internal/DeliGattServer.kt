/*
 * Runs one Android BLE GATT server and turns its callbacks into coroutine flows. startGattServer
 * checks Bluetooth state, permission and service validity under a mutex, opens the server,
 * registers the mapped services, and only then stores it in gattServer; closeGattServer clears it
 * under the same mutex. Incoming characteristic writes, connection changes and descriptor writes
 * that enable indications are pushed into three shared flows, which callers read filtered by UUID.
 * Outgoing data goes through requestCharacteristicIndicate, which finds the connected device and
 * the characteristic in the open server and sends an indication with the API that fits the OS
 * version.
 */
package ru.belnolor.deli_ble.internal

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.belnolor.deli_ble.GattResponseValidator
import ru.belnolor.deli_ble.internal.data.BleService
import ru.belnolor.deli_ble.internal.data.BleStatusCode
import ru.belnolor.deli_ble.internal.data.CharacteristicChangeData
import ru.belnolor.deli_ble.internal.data.ConnectionData
import ru.belnolor.deli_ble.internal.data.GattServerStartResult
import ru.belnolor.deli_ble.internal.data.NotificationRequestData
import ru.belnolor.deli_ble.internal.utils.DeliBleMapper
import ru.belnolor.util.android.domain.DeliBluetoothHelper
import ru.belnolor.util.android.domain.OsVersion
import ru.belnolor.util.domain.Logger
import ru.belnolor.util.extensions.toHexString

/**
 * Holds at most one open BluetoothGattServer at a time; the Bluetooth callback and the public
 * methods share it through the gattServer field.
 */
internal class DeliGattServer(
    private val context: Context,
    private var logger: Logger?,
    private val bluetoothHelper: DeliBluetoothHelper,
    private val responseValidator: GattResponseValidator,
) {
    /**
     * Null means no server is running. It is set only after all services were added, and it is
     * read without the mutex by the callback and by requestCharacteristicIndicate.
     */
    private var gattServer: BluetoothGattServer? = null

    private val bluetoothManager: BluetoothManager by lazy {
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }

    /**
     * The unbounded extra buffer lets tryEmit from the Bluetooth callback thread never fail for
     * slow collectors; with replay 0, events emitted while nobody collects are dropped, not kept.
     */
    private val characteristicChangeFlow: MutableSharedFlow<CharacteristicChangeData> by lazy {
        MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
    }

    private val connectionFlow: MutableSharedFlow<ConnectionData> by lazy {
        MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
    }

    private val notificationRequestFlow: MutableSharedFlow<NotificationRequestData> by lazy {
        MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
    }

    /**
     * Lazy, so the same callback instance is handed to openGattServer on every start.
     */
    private val gattServerCallback by lazy {
        object : BluetoothGattServerCallback() {
            override fun onConnectionStateChange(
                device: BluetoothDevice,
                status: Int,
                newState: Int
            ) {
                super.onConnectionStateChange(device, status, newState)

                logger?.log("GattServerImpl: onConnectionStateChange - status $status, newState $newState, device: ${device.address}")
                // Only newState reaches collectors; the status argument is logged and then
                // discarded.
                connectionFlow.tryEmit(ConnectionData(device.address, DeliBleMapper.toConnectionState(newState)))
            }

            override fun onCharacteristicWriteRequest(
                device: BluetoothDevice,
                requestId: Int,
                characteristic: BluetoothGattCharacteristic,
                preparedWrite: Boolean,
                responseNeeded: Boolean,
                offset: Int,
                value: ByteArray
            ) {
                super.onCharacteristicWriteRequest(
                    device,
                    requestId,
                    characteristic,
                    preparedWrite,
                    responseNeeded,
                    offset,
                    value
                )
                logger?.log(
                    "GattServerImpl: onCharacteristicWriteRequest " +
                            "- device ${device.address}, characteristic ${characteristic.uuid}, " +
                            "value ${value.toHexString()}, responseNeeded: $responseNeeded"
                )

                // The validator alone picks the status; the written bytes and offset are echoed
                // back unchanged in the response.
                if (responseNeeded) {
                    val isValid = responseValidator.isValid()
                    val statusCode = if (isValid) {
                        BluetoothGatt.GATT_SUCCESS
                    } else {
                        BluetoothGatt.GATT_FAILURE
                    }

                    // If gattServer is still null, for example when a write arrives while
                    // openServer is adding services, no response is sent.
                    gattServer?.let { server ->
                        val result = server.sendResponse(
                            /* device = */ device,
                            /* requestId = */ requestId,
                            /* status = */ statusCode,
                            /* offset = */ offset,
                            /* value = */ value
                        )

                        logger?.log("GattServerImpl: sendResponse - result $result" )
                    }
                }

                // Emitted whether or not a response was needed and even when the validator
                // answered GATT_FAILURE, so collectors also see rejected writes.
                characteristicChangeFlow.tryEmit(
                    CharacteristicChangeData(
                        deviceAddress = device.address,
                        characteristicUuid = characteristic.uuid.toString(),
                        data = value
                    )
                )
            }

            override fun onDescriptorWriteRequest(
                device: BluetoothDevice,
                requestId: Int,
                descriptor: BluetoothGattDescriptor,
                preparedWrite: Boolean,
                responseNeeded: Boolean,
                offset: Int,
                value: ByteArray
            ) {
                super.onDescriptorWriteRequest(
                    device,
                    requestId,
                    descriptor,
                    preparedWrite,
                    responseNeeded,
                    offset,
                    value
                )

                logger?.log(
                    "GattServerImpl: onDescriptorWriteRequest " +
                            "- device ${device.address}, descriptor ${descriptor.uuid}, " +
                            "value ${value.toHexString()}"
                )

                // Descriptor writes are always answered with GATT_SUCCESS, whatever the descriptor
                // or value.
                if (responseNeeded) {
                    gattServer?.let { server ->
                        val result = server.sendResponse(
                            /* device = */ device,
                            /* requestId = */ requestId,
                            /* status = */ BluetoothGatt.GATT_SUCCESS,
                            /* offset = */ offset,
                            /* value = */ value
                        )

                        logger?.log("GattServerImpl: sendResponse - result $result")
                    }
                }

                // Only a byte-for-byte match with the enable-indication value is reported;
                // enable-notification or disable values produce no event.
                if (value contentEquals getEnableIndicationValue()) {
                    notificationRequestFlow.tryEmit(
                        NotificationRequestData(
                            deviceAddress = device.address,
                            descriptorUuid = descriptor.uuid.toString()
                        )
                    )

                    logger?.log(
                        "GattServerImpl: saved device for indication " +
                                "- device ${device.address}, " +
                                "descriptor ${descriptor.uuid}, value ${value.toHexString()}"
                    )
                }
            }
        }
    }

    private val serverMutex = Mutex()

    /**
     * The match is case-sensitive, and UUID.toString yields lowercase hex, so a caller passing an
     * uppercase UUID never receives events.
     */
    fun enableNotificationRequests(
        descriptorUuid: String
    ): Flow<NotificationRequestData> {
        return notificationRequestFlow.filter { it.descriptorUuid == descriptorUuid }
    }

    /**
     * Unfiltered: collectors get state changes for every device.
     */
    fun getConnectionEvents(): Flow<ConnectionData> =
        connectionFlow

    /**
     * Each failed step (no server, device not connected, characteristic not found, exception while
     * sending) returns ERROR_UNKNOWN, with only the log telling them apart.
     */
    fun requestCharacteristicIndicate(characteristicChangeData: CharacteristicChangeData): BleStatusCode {
        logger?.log("GattServerImpl: requestCharacteristicIndicate - $characteristicChangeData}")
        if (gattServer == null) {
            logger?.log("GattServerImpl: notifyCharacteristicChanged - There is no running server")
            return BleStatusCode.ERROR_UNKNOWN
        }

        val device = findConnectedDevice(characteristicChangeData.deviceAddress)
        if (device == null) {
            logger?.log("GattServerImpl: requestCharacteristicIndicate - There is no device with address: ${characteristicChangeData.deviceAddress}")
            return BleStatusCode.ERROR_UNKNOWN
        }

        // Searches every registered service and takes the first characteristic whose UUID matches
        // without regard to case, so a UUID used in two services resolves to the first one.
        val characteristic = gattServer?.services
            ?.flatMap { it.characteristics }
            ?.find {
                it.uuid.toString().lowercase() == characteristicChangeData.characteristicUuid.lowercase()
            }
        if (characteristic == null) {
            logger?.log("GattServerImpl: requestCharacteristicIndicate - There is no characteristic with UUID: ${characteristicChangeData.characteristicUuid}")
            return BleStatusCode.ERROR_UNKNOWN
        }

        // gattServer is read again here because closeGattServer may have cleared it after the null
        // check above.
        return gattServer?.let {
            notifyCharacteristic(
                gattServer = it,
                device = device,
                characteristic = characteristic,
                data = characteristicChangeData.data
            )
        } ?: BleStatusCode.ERROR_UNKNOWN
    }

    /**
     * The mutex stops a start and a close from running together. The checks run in order, so an
     * already running server reports AlreadyStarted even if Bluetooth has since been turned off.
     */
    suspend fun startGattServer(
        services: List<BleService>
    ): GattServerStartResult = serverMutex.withLock {
        val currentGattServer = gattServer
        when {
            currentGattServer != null -> {
                logger?.log("GattServerImpl: startGattServer() - Gatt server is already running")
                GattServerStartResult.AlreadyStarted
            }

            !bluetoothHelper.isBluetoothEnabled() -> {
                logger?.log("AdvertiserImpl: Bluetooth is disabled")
                GattServerStartResult.BluetoothDisabled
            }

            !bluetoothHelper.hasConnectPermission() -> {
                logger?.log("GattServerImpl: startGattServer() - Missing permission")
                GattServerStartResult.PermissionNeeded(Manifest.permission.BLUETOOTH_CONNECT)
            }

            !DeliBleMapper.areServicesValid(services) -> {
                logger?.log("GattServerImpl: startGattServer() - Service Validation Failed")
                GattServerStartResult.ServiceValidationError
            }

            else -> {
                // openServer logs and swallows its own exceptions and sets gattServer only once
                // the server is open with its services, so a failed open is reported as Failure.
                openServer(services)
                if (gattServer != null) GattServerStartResult.Success else GattServerStartResult.Failure
            }
        }
    }

    /**
     * Any exception while opening or adding services is only logged, leaving gattServer null so
     * the caller sees Failure.
     */
    private fun openServer(services: List<BleService>) {
        try {
            val server = bluetoothManager.openGattServer(context, gattServerCallback)
            val mappedServices = DeliBleMapper.toGattServices(services)
            mappedServices.forEach {
                // The result of addService is only logged; a service that fails to register still
                // lets the start report Success.
                val result = server.addService(it)
                logger?.log("GattServerImpl: startGattServer() - Service ${it.uuid} add result: $result")
            }
            gattServer = server
            logger?.log("GattServerImpl: startGattServer() - Success")
        } catch (exception: Throwable) {
            logger?.log("GattServerImpl: Start gatt error: $exception")
        }
    }

    /**
     * Returns silently when the address is not among the currently connected devices.
     */
    fun cancelConnection(deviceAddress: String) {
        val device = findConnectedDevice(deviceAddress) ?: return
        try {
            gattServer?.cancelConnection(device)
            logger?.log("GattServerImpl: Cancel connection device: ${device.address}")
        } catch (exception: Throwable) {
            logger?.log("GattServerImpl: Cancel connection  error: $exception")
        }
    }

    // Looks the device up among both GATT client and GATT server connections
    private fun findConnectedDevice(deviceAddress: String): BluetoothDevice? {
        // The null fallbacks keep the concatenation below working when the manager returns no
        // list.
        val peripheralDevices: List<BluetoothDevice> =
            bluetoothManager.getConnectedDevices(BluetoothProfile.GATT) ?: emptyList()
        val peripheralDevicesServer: List<BluetoothDevice> =
            bluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER) ?: emptyList()
        return (peripheralDevices + peripheralDevicesServer)
            .find { it.address.lowercase() == deviceAddress.lowercase() }
    }

    /**
     * Both sides are lowercased, so the caller's UUID case does not matter here.
     */
    fun characteristicChanges(
        characteristicUuid: String
    ): Flow<CharacteristicChangeData> =
        characteristicChangeFlow.filter {
            it.characteristicUuid.lowercase() == characteristicUuid.lowercase()
        }

    /**
     * gattServer is cleared even if close throws, so a later startGattServer can open a fresh
     * server.
     */
    suspend fun closeGattServer() = serverMutex.withLock {
        try {
            gattServer?.close()
            logger?.log("GattServerImpl: BluetoothGattServer close")
        } catch (exception: Throwable) {
            logger?.log("GattServerImpl: Gatt close error: $exception")
        }
        gattServer = null
    }

    private fun notifyCharacteristic(
        gattServer: BluetoothGattServer,
        device: BluetoothDevice,
        characteristic: BluetoothGattCharacteristic,
        data: ByteArray
    ): BleStatusCode {
        try {
            // From API 33 the data is passed directly and an int status comes back; older versions
            // need the value stored on the characteristic first and return only a boolean, which
            // is mapped by a different function.
            return if (OsVersion.isAtLeastTiramisu()) {
                // true requests an indication, which the remote device must confirm, rather than a
                // notification.
                val indicate = true
                val result = gattServer.notifyCharacteristicChanged(device, characteristic, indicate, data)
                logger?.log("GattServerImpl: notifyCharacteristicChanged - result: $result")
                DeliBleMapper.toBleStatusCode(result)
            } else {
                characteristic.value = data
                val confirm = true
                val result = gattServer.notifyCharacteristicChanged(device, characteristic, confirm)
                logger?.log("GattServerImpl: notifyCharacteristicChanged - result: $result")
                DeliBleMapper.toSuccessStatusCode(result)
            }
        } catch (exception: Throwable) {
            logger?.log("GattServerImpl: notifyCharacteristicChanged error - $exception")
            return BleStatusCode.ERROR_UNKNOWN
        }
    }

    companion object {
        /**
         * Holds the platform enable-indication bytes that onDescriptorWriteRequest compares with
         * contentEquals.
         */
        private val indicationValue by lazy {
            BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
        }

        fun getEnableIndicationValue(): ByteArray {
            return indicationValue
        }
    }
}
