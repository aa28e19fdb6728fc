/*
 * Serializable JSON body for the reserve call, carrying only an idempotency key.
 */
package ru.belnolor.offline_mode.data.network.api.request

import kotlinx.serialization.Serializable

@Serializable
data class LoadBlePackRequest(
    val idempotencyKey: String,
)
