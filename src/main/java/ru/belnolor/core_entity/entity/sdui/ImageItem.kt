/*
 * Models a serializable image module with serial name "image". Its URL uses a contextual
 * serializer, which must be registered in the serializers module. The optional size has a width
 * and height that may each be null.
 */
package ru.belnolor.core_entity.entity.sdui

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Dp
import ru.belnolor.core_entity.entity.common.Url

@Serializable
@SerialName("image")
data class ImageItem(
    @SerialName("url")
    @Contextual
    val url: Url,
    @SerialName("size")
    val size: Size?,
    @SerialName("position")
    val position: Position = Position.CENTER,
) : SduiModule, LegacySduiModule {

    @Serializable
    data class Size(
        val width: Dp?,
        val height: Dp?,
    )

    /**
     * Values serialize under lowercase names, and a missing position field decodes as CENTER.
     */
    enum class Position {
        @SerialName("left")
        LEFT, @SerialName("center")
        CENTER, @SerialName("right")
        RIGHT,
    }

}
