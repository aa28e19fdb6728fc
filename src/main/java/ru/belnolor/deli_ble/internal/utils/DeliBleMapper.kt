/*
 * Turns the library's BleService descriptions into Android GATT server objects, maps platform
 * status and connection integers onto the library's enums, and checks a service tree before it is
 * built. toGattServices walks services, then characteristics, then descriptors through the private
 * converters. Those converters call UUID.fromString, which throws on a malformed string, and
 * reduce, which throws on an empty list, so callers should run areServicesValid first, since it
 * tests exactly those conditions.
 */
package ru.belnolor.deli_ble.internal.utils

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import java.util.UUID
import ru.belnolor.deli_ble.internal.data.BleCharacteristic
import ru.belnolor.deli_ble.internal.data.BleDescriptor
import ru.belnolor.deli_ble.internal.data.BleService
import ru.belnolor.deli_ble.internal.data.BleStatusCode
import ru.belnolor.deli_ble.internal.data.ConnectionState

object DeliBleMapper {

    /**
     * Each BleService becomes one BluetoothGattService with its type value, and its
     * characteristics are converted and attached in list order.
     */
    fun toGattServices(services: List<BleService>): List<BluetoothGattService> {
        return services.map { service ->
            BluetoothGattService(
                UUID.fromString(service.uuid),
                service.serviceType.value
            ).apply {
                service.characteristics
                    .map(this@DeliBleMapper::toGattCharacteristic)
                    .forEach(this::addCharacteristic)
            }
        }
    }

    // Status codes follow android.bluetooth.BluetoothStatusCodes
    fun toBleStatusCode(statusCode: Int): BleStatusCode {
        // Codes absent from this table, such as 4, fall through to ERROR_UNKNOWN rather than
        // failing.
        return when (statusCode) {
            0 ->
                BleStatusCode.SUCCESS

            1 ->
                BleStatusCode.ERROR_BLUETOOTH_NOT_ENABLED

            2 ->
                BleStatusCode.ERROR_BLUETOOTH_NOT_ALLOWED

            3 ->
                BleStatusCode.ERROR_DEVICE_NOT_BONDED

            6 ->
                BleStatusCode.ERROR_MISSING_BLUETOOTH_CONNECT_PERMISSION

            11 ->
                BleStatusCode.FEATURE_NOT_SUPPORTED

            200 ->
                BleStatusCode.ERROR_GATT_WRITE_NOT_ALLOWED

            201 ->
                BleStatusCode.ERROR_GATT_WRITE_REQUEST_BUSY

            else ->
                BleStatusCode.ERROR_UNKNOWN
        }
    }

    /**
     * A false result carries no reason, so it can only map to ERROR_UNKNOWN.
     */
    fun toSuccessStatusCode(success: Boolean): BleStatusCode {
        return if (success) {
            BleStatusCode.SUCCESS
        } else {
            BleStatusCode.ERROR_UNKNOWN
        }
    }

    fun toConnectionState(state: Int): ConnectionState {
        // STATE_CONNECTING and STATE_DISCONNECTING match neither branch and become UNKNOWN.
        return when (state) {
            BluetoothProfile.STATE_CONNECTED -> ConnectionState.CONNECTED
            BluetoothProfile.STATE_DISCONNECTED -> ConnectionState.DISCONNECTED
            else -> ConnectionState.UNKNOWN
        }
    }

    /**
     * An empty list counts as valid; otherwise every service needs a parseable UUID and valid
     * characteristics, and one bad entry makes the whole result false.
     */
    fun areServicesValid(services: List<BleService>): Boolean {
        if (services.isEmpty()) return true
        return services.all { service ->
            !isInvalidUuid(service.uuid) &&
                areCharacteristicsValid(service.characteristics)
        }
    }

    private fun toGattCharacteristic(characteristic: BleCharacteristic): BluetoothGattCharacteristic {
        // Flags are ORed into one bitmask: a one-entry list yields that entry's value unchanged,
        // and two entries yield their bitwise OR.
        val properties = characteristic.properties
            .map { it.value }
            .reduce { acc, property -> acc or property }

        val permissions = characteristic.permissions
            .map { it.value }
            .reduce { acc, permission -> acc or permission }

        val gattCharacteristic = BluetoothGattCharacteristic(
            UUID.fromString(characteristic.uuid),
            properties,
            permissions
        )

        val gattDescriptors = characteristic.descriptors
            .map(this::toGattDescriptor)
        // Descriptors are attached to the finished characteristic in the same order as the input
        // list.
        gattDescriptors.forEach(gattCharacteristic::addDescriptor)

        return gattCharacteristic
    }

    private fun toGattDescriptor(descriptor: BleDescriptor): BluetoothGattDescriptor {
        val permissions = descriptor.permissions
            .map { it.value }
            .reduce { acc, permission -> acc or permission }

        return BluetoothGattDescriptor(UUID.fromString(descriptor.uuid), permissions)
    }

    private fun areCharacteristicsValid(characteristics: List<BleCharacteristic>): Boolean {
        if (characteristics.isEmpty()) return true
        // Permissions and properties must be non-empty because toGattCharacteristic reduces both
        // lists, and reduce throws on an empty one.
        return characteristics.all { characteristic ->
            !isInvalidUuid(characteristic.uuid) &&
                characteristic.permissions.isNotEmpty() &&
                characteristic.properties.isNotEmpty() &&
                areDescriptorsValid(characteristic.descriptors)
        }
    }

    private fun areDescriptorsValid(descriptors: List<BleDescriptor>): Boolean {
        if (descriptors.isEmpty()) return true
        return descriptors.all { descriptor ->
            !isInvalidUuid(descriptor.uuid) &&
                descriptor.permissions.isNotEmpty()
        }
    }

    /**
     * A full form such as 0000fe10-0000-1000-8000-00805f9b34fb parses, while a short form like
     * fe10 makes UUID.fromString throw, which is caught and reported as invalid.
     */
    private fun isInvalidUuid(uuid: String): Boolean {
        val parsed = try {
            UUID.fromString(uuid)
        } catch (e: Exception) {
            null
        }
        return parsed == null
    }
}
