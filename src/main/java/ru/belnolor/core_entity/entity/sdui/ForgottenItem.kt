/*
 * Holds a serializable module model with the serial name "forgotten", reading its isSent flag from
 * the "sent" key.
 */
package ru.belnolor.core_entity.entity.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("forgotten")
data class ForgottenItem(
    val title: String,
    @SerialName("sent")
    val isSent: Boolean,
    val maxLength: Int?,
    val maxPhotos: Int?,
    val tabs: List<Tab>?,
    val defaultTab: String?,
) : SduiModule, LegacySduiModule {

    /**
     * Each tab pairs a type string with a title.
     */
    @Serializable
    data class Tab(
        val type: String,
        val title: String,
    )
}
