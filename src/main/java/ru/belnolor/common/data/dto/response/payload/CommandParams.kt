/*
 * Wraps command parameters in a String; CommandParamsDeserializer, not a generated serializer,
 * converts them.
 */
package ru.belnolor.common.data.dto.response.payload

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable
import ru.belnolor.common.data.dto.serializer.payload.CommandParamsDeserializer

@JvmInline
@Serializable(with = CommandParamsDeserializer::class)
value class CommandParams(val value: String)
