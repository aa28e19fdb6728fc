package ru.belnolor.offline_mode.domain.entity

data class BlePack(
    val id: Int,
    val tokens: List<String>,
    val buttons: List<Button>,
) {
    /**
     * Commands are kept as raw strings, as delivered in the pack.
     */
    data class Button(
        val identifier: BlePackButtonType,
        val label: String,
        val commands: List<String>,
    )
}
