/*
 * Describes a server-driven UI banner module with an optional title, subtitle, StylizedBadge and
 * background Color, read and written by kotlinx.serialization as one kind of SduiModule.
 */
package ru.belnolor.loyalty.domain.entity.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Color
import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.loyalty.domain.entity.StylizedBadge

/**
 * The serial name "Banner" picks this class in polymorphic SduiModule decoding; badge and
 * backgroundColor become null when their keys are absent.
 */
@Serializable
@SerialName("Banner")
data class SubscriptionBannerModule(
    val title: String?,
    val subtitle: String?,
    val badge: StylizedBadge? = null,
    val backgroundColor: Color? = null
) : SduiModule
