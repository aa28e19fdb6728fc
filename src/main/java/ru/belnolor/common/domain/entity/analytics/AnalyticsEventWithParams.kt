package ru.belnolor.common.domain.entity.analytics

/**
 * Класс, соответствующий сущности аналитики с параметрами
 */
data class AnalyticsEventWithParams(
    val title: String,
    val parameters: Map<*, *>,
)
