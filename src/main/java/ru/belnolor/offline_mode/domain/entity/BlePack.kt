package ru.belnolor.offline_mode.domain.entity

import ru.belnolor.ble_interaction.domain.entity.BleCommand

data class BlePack(
    val id: Int,
    val tokens: List<String>,
    val buttons: List<Button>,
) {
    /**
     * Commands are kept in the order the pack delivers them.
     */
    data class Button(
        val identifier: BlePackButtonType,
        val label: String,
        val commands: List<BleCommand>,
    )
}
