/*
 * Describes a titled row in a server-driven screen as an immutable model built by
 * kotlinx.serialization from JSON. Every field is nullable, so the server may send null for any
 * part. The private constructor keeps outside code from building it directly.
 */
package ru.belnolor.core_entity.entity.sdui

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.core_entity.entity.common.Background
import ru.belnolor.core_entity.entity.common.Dp
import ru.belnolor.core_entity.entity.common.Icon
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.serializer.action.ActionDeserializer

@Serializable
@SerialName("titleItem")
data class TitleItem private constructor(
    @Serializable(ActionDeserializer::class)
    val action: SduiAction?,
    @Contextual
    @SerialName("iconUrl")
    val icon: Icon?,
    val title: String?,
    @SerialName("subtitle")
    val subTitle: String?,
    val additionalTitle: String?,
    val minHeight: Dp?,
    val badge: Badge?,
    val background: Background?,
    @SerialName("analyticsEventsWithParameters")
    val analyticsEventsWithParams: List<AnalyticsEvent>?
) : SduiModule
