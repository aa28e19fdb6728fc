/*
 * Wraps raw action parameters as a String; decoding goes through ActionParamsDeserializer.
 */
package ru.belnolor.core_entity.entity.sdui.action

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.serializer.action.ActionParamsDeserializer

@Serializable(ActionParamsDeserializer::class)
@JvmInline
value class ActionParams(val value: String)
