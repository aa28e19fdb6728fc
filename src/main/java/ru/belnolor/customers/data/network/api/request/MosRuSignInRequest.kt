/*
 * Sign-in request body; the token property is serialized under JSON key "code".
 */
package ru.belnolor.customers.data.network.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MosRuSignInRequest(
    @SerialName("code")
    val token: String
)
