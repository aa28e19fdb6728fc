/*
 * Combines three built-in payload strategies with any extra ones into a lookup keyed by each
 * strategy's type string. It returns the match for a requested type and throws when there is none.
 */
package ru.belnolor.components.data.serializer.payload

import com.google.gson.Gson
import kotlinx.serialization.DeserializationStrategy
import ru.belnolor.common.data.dto.response.payload.PayloadData
import ru.belnolor.common.data.dto.serializer.payload.PayloadDeserializationStrategy
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper

// Подбирает стратегию десериализации payload по его типу.
internal class PayloadDeserializerHelper(
    gson: Gson,
    toastDtoMapper: ToastNotificationDtoMapper,
    additionalItems: List<PayloadDeserializationStrategy<*>>,
) {

    private val deserializers = listOf(
        ModularSheetPayloadDeserialization(),
        SduiToastPayloadDeserialization(),
        NotificationPayloadDeserialization(gson, toastDtoMapper)
    ) + additionalItems

    /**
     * associateBy keeps the last strategy for a repeated type. Because additionalItems come last,
     * an extra strategy whose type equals a built-in one, for example "Notification", replaces
     * that built-in strategy.
     */
    private val deserializersByType = deserializers.associateBy(PayloadDeserializationStrategy<*>::type)

    fun deserialize(
        type: String?,
    ): DeserializationStrategy<out PayloadData> {
        val strategy = deserializersByType[type]

        // A null or unregistered type makes error() throw IllegalStateException, which aborts
        // decoding of that payload.
        if (strategy == null) {
            error("Неизвестный тип: $type.")
        } else {
            return strategy
        }
    }

}
