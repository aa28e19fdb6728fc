package ru.belnolor.deli_ble.tec

import ru.belnolor.deli_ble.internal.data.BleCharacteristic
import ru.belnolor.deli_ble.internal.data.BleDescriptor
import ru.belnolor.deli_ble.internal.data.BleService

/**
 * The phone's side of the car's BLE link: the phone advertises the connection token as
 * manufacturer data and serves one GATT service. The car connects, enables indications on
 * COMMAND_UUID, takes each command by indication and writes its answer to ANSWER_UUID.
 */
object TecConstants {
    const val MANUFACTURER_ID = 0xFFFF
    const val SERVICE_UUID = "0000fe10-0000-1000-8000-00805f9b34fb"
    const val COMMAND_UUID = "0000fe11-0000-1000-8000-00805f9b34fb"
    const val ANSWER_UUID = "0000fe12-0000-1000-8000-00805f9b34fb"
    const val CLIENT_CONFIG_UUID = "00002902-0000-1000-8000-00805f9b34fb"
    const val CONNECT_TIMEOUT_MS = 10_000L
    const val ANSWER_TIMEOUT_MS = 5_000L

    internal val service = BleService(
        uuid = SERVICE_UUID,
        serviceType = BleService.ServiceType.PRIMARY,
        characteristics = listOf(
            BleCharacteristic(
                uuid = COMMAND_UUID,
                properties = listOf(BleCharacteristic.CharacteristicProperty.INDICATE),
                permissions = listOf(BleCharacteristic.CharacteristicPermission.READ),
                descriptors = listOf(
                    BleDescriptor(
                        uuid = CLIENT_CONFIG_UUID,
                        permissions = listOf(
                            BleDescriptor.DescriptorPermission.READ,
                            BleDescriptor.DescriptorPermission.WRITE
                        ),
                        characteristicUuid = COMMAND_UUID
                    )
                )
            ),
            BleCharacteristic(
                uuid = ANSWER_UUID,
                properties = listOf(BleCharacteristic.CharacteristicProperty.WRITE),
                permissions = listOf(BleCharacteristic.CharacteristicPermission.WRITE),
                descriptors = emptyList()
            )
        )
    )
}
