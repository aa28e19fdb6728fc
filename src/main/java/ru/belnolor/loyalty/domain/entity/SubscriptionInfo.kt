/*
 * Serializable subscription model holding a title, a header icon, and server-driven modules and
 * buttons read from the JSON keys "blocks" and "buttons".
 */
package ru.belnolor.loyalty.domain.entity

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Icon
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.SduiModule

/**
 * Decoding needs an Icon serializer registered in the Json serializers module because headerIcon
 * is contextual; an absent "buttons" key gives null.
 */
@Serializable
public data class SubscriptionInfo(
    val title: String,
    @Contextual val headerIcon: Icon,
    @SerialName("blocks") val sduiModules: List<SduiModule>,
    @SerialName("buttons") val sduiButtons: List<SduiButton>? = null,
)
