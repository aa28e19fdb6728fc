/*
 * Serializable request body carrying an id, two nullable token lists and nested commands with
 * results and optional telemetry.
 */
package ru.belnolor.offline_mode.data.network.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * connectedTokens is written and read under the key usedTokens, not its property name.
 */
@Serializable
data class SendBlePackRequest(
    val id: Int,
    @SerialName("usedTokens") val connectedTokens: List<String>?,
    val failedTokens: List<String>?,
    val commands: List<Command>,
) {
    @Serializable
    data class Command(
        val identifier: String,
        val commandResults: List<String>,
        val telemetry: String?,
    )
}
