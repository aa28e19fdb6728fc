/*
 * Serializable data for a subscription promo sheet: a header, a list of buttons and an optional
 * close action.
 */
package ru.belnolor.loyalty.domain.entity

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.deli_kit.SheetHeader
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.serializer.action.ActionDeserializer

/**
 * actionClose is decoded with ActionDeserializer instead of the default serializer and may be
 * null.
 */
@Serializable
data class SubscriptionPromoPlan(
    val header: SheetHeader,
    @Serializable(with = ActionDeserializer::class) val actionClose: SduiAction?,
    val buttons: List<SduiButton>,
)
