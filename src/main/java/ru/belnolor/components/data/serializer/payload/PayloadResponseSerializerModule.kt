/*
 * Assembles the serializers module for payload responses. ModularSheet gets its contextual
 * deserializer, and PayloadData whose discriminator matches no registered subclass is routed
 * through PayloadDeserializerHelper, which chooses a strategy by type.
 */
package ru.belnolor.components.data.serializer.payload

import com.google.gson.Gson
import kotlinx.serialization.modules.SerializersModule
import ru.belnolor.common.data.dto.response.payload.PayloadData
import ru.belnolor.common.data.dto.serializer.payload.PayloadDeserializationStrategy
import ru.belnolor.common.domain.entity.ModularSheet
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper

fun createPayloadSerializersModule(
    gson: Gson,
    buttonDtoMapper: ButtonDtoMapper,
    toastDtoMapper: ToastNotificationDtoMapper,
    additionalItems: List<PayloadDeserializationStrategy<*>> = emptyList(),
): SerializersModule {
    return SerializersModule {
        val helper = PayloadDeserializerHelper(gson, toastDtoMapper, additionalItems)
        contextual(ModularSheet::class, ModularSheetDeserializer(gson, buttonDtoMapper))
        // The lambda receives the class discriminator value, which may be null. An unregistered
        // value makes the helper throw.
        polymorphicDefaultDeserializer(PayloadData::class) { helper.deserialize(it) }
    }
}
