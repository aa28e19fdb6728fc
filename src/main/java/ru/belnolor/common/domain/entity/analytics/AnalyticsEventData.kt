package ru.belnolor.common.domain.entity.analytics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Класс, соответствующий сущности с обвязкой для отправки аналитики
 */
@Serializable
data class AnalyticsEventData(
    val title: String,
    @SerialName("parameters")
    val parametersJsonString: String?,
)
