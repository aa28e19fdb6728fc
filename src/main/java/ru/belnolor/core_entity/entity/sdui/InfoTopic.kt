/*
 * Models a serializable module with serial name "info_topic", holding a title and description that
 * may each be null.
 */
package ru.belnolor.core_entity.entity.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("info_topic")
data class InfoTopic(
    val title: String?,
    val description: String?
) : SduiModule, LegacySduiModule
