/*
 * Describes a sheet header: a nullable title, an optional subtitle, an optional image of one of
 * three kinds, and a divider mode. The class decodes through SheetHeaderDeserializer instead of a
 * generated serializer.
 */
package ru.belnolor.core_entity.entity.deli_kit

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.serializer.components.SheetHeaderDeserializer

@Serializable(with = SheetHeaderDeserializer::class)
public data class SheetHeader(
    val title: String?,
    val subtitle: String? = null,
    val image: Image? = null,
    val dividerMode: DividerMode = DividerMode.VISIBLE_ON_COLLAPSE,
) {

    /**
     * The plugin's serializer() returns a new SheetHeaderDeserializer on each call, matching the
     * class annotation for explicit serializer() lookups.
     */
    public companion object

    /**
     * Divider modes serialize under PascalCase names such as "AlwaysVisible", unlike the lowercase
     * names used by ControlState.
     */
    @Serializable
    public enum class DividerMode {
        @SerialName("Hidden")
        HIDDEN,

        @SerialName("AlwaysVisible")
        ALWAYS_VISIBLE,

        @SerialName("VisibleOnCollapse")
        VISIBLE_ON_COLLAPSE,
    }

    public sealed interface Image {
        public data class Animation(val url: Url) : Image
        public data class Icon(val url: Url) : Image
        public data class Illustration(val url: Url) : Image
    }
}
