package ru.pellalor.platform.clickstream.clickstreamlite

/**
 * Public event handed to ClickstreamLite.track; its properties become name/value pairs of the sent
 * event.
 */
data class ClickstreamEvent(
    val category: String,
    val action: String,
    val label: String? = null,
    val value: String? = null,
    val properties: Map<String, String> = emptyMap(),
)
