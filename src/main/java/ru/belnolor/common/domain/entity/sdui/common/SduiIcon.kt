/*
 * Models an icon by its URL alone.
 */
package ru.belnolor.common.domain.entity.sdui.common

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import ru.belnolor.common.data.network.serializer.IconSerializer

/**
 * Encoding and decoding go through IconSerializer.
 */
@Serializable(with = IconSerializer::class)
public data class SduiIcon(
    val url: String,
)
