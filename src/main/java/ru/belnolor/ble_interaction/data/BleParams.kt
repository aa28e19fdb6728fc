/*
 * Connection string, ordered commands and the auto-action flag for one BLE exchange.
 */
package ru.belnolor.ble_interaction.data

import ru.belnolor.ble_interaction.domain.entity.BleCommand

data class BleParams(
    val connectionString: String,
    val commands: List<BleCommand>,
    val autoAction: Boolean
)
