/*
 * Holds a server-driven payment-methods module decoded with kotlinx.serialization: a title, an
 * optional subtitle and an item list kept as undecoded JSON objects.
 */
package ru.belnolor.core_entity.entity.sdui

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import ru.belnolor.core_entity.entity.common.Icon
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.serializer.action.ActionDeserializer

/**
 * In polymorphic decoding, "paymentMethods" is the type name that selects this class.
 */
@Serializable
@SerialName("paymentMethods")
data class PaymentMethods(
    val title: String,
    val additionalSubtitle: AdditionalSubtitle?,
    val items: List<JsonObject>?
) : SduiModule, LegacySduiModule {

    /**
     * The icon is read from the "iconUrl" key through a contextual serializer, and the action goes
     * through ActionDeserializer.
     */
    @Serializable
    data class AdditionalSubtitle(
        val text: String,
        @Contextual
        @SerialName("iconUrl")
        val icon: Icon?,
        @Serializable(with = ActionDeserializer::class)
        val action: SduiAction?
    )
}
