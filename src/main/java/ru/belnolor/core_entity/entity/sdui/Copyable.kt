/*
 * A serializable module tagged "copyable"; title and value are required, and only subtitle may be
 * null.
 */
package ru.belnolor.core_entity.entity.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("copyable")
data class Copyable(
    val title: String,
    val subtitle: String?,
    val value: String
) : SduiModule, LegacySduiModule
