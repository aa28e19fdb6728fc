/*
 * An ApplicationDataException that carries the BleParams for a BLE exchange.
 */
package ru.belnolor.ble_interaction

import ru.belnolor.ble_interaction.data.BleParams
import ru.belnolor.common.domain.exceptions.ApplicationDataException

class ShouldUseBleException(
    val bleParams: BleParams,
) : ApplicationDataException()
