/*
 * Open serializable base type for payloads decoded polymorphically in BasePayloadResponse.
 */
package ru.belnolor.common.data.dto.response.payload

import kotlinx.serialization.Serializable

@Serializable
open class PayloadData
