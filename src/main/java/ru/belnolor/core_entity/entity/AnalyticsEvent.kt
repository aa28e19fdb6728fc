package ru.belnolor.core_entity.entity

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.serializer.common.AnalyticsEventDeserializer

/**
 * Представляет информацию об эвенте
 *
 * @param title Название события
 * @param parameters Аналитические параметры
 * */
@Serializable(with = AnalyticsEventDeserializer::class)
public data class AnalyticsEvent(
    val title: String,
    val parameters: Map<String, Any>,
)
