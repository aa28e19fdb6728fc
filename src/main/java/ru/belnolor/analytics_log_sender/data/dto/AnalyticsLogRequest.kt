package ru.belnolor.analytics_log_sender.data.dto

import com.google.gson.annotations.SerializedName

/** Модель запроса к API */
data class AnalyticsLogRequest(
    @SerializedName("event") val event: String,
    @SerializedName("parameters") val parameters: Map<String, Any?>
)
