/*
 * Card is a server-driven UI module, tagged "card" in polymorphic JSON, that serves as both
 * SduiModule and LegacySduiModule.
 */
package ru.belnolor.core_entity.entity.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.serializer.action.ActionDeserializer

@Serializable
@SerialName("card")
data class Card(
    val title: String?,
    val subtitle: String?,
    val state: State,
    @Serializable(ActionDeserializer::class)
    val action: SduiAction?,
    @SerialName("analyticsEventsWithParameters")
    val analyticsEvent: List<AnalyticsEvent>?
) : SduiModule, LegacySduiModule {

    enum class State {
        @SerialName("default")
        DEFAULT,

        @SerialName("active")
        ACTIVE,

        @SerialName("disabled")
        DISABLED
    }
}
