package ru.belnolor.core_entity.entity.deli_kit

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.serializer.deli_kit.ControlIconDeserializer

/**
 * Serialization goes through ControlIconDeserializer, so the subtype is chosen there rather than
 * by the default sealed-class handling.
 */
@Serializable(with = ControlIconDeserializer::class)
public sealed interface ControlIcon {

    public val colorStates: List<ControlColorState>

    // The plugin's companion serializer() returns the custom deserializer, so explicit
    // serializer() calls match the annotation.
    public companion object

    /**
     * Drawable may omit colorStates, which then defaults to an empty list; Url must always pass
     * them.
     */
    public data class Drawable(
        public val resId: Int,
        override val colorStates: List<ControlColorState> = emptyList(),
    ) : ControlIcon

    public data class Url(
        public val url: ru.belnolor.core_entity.entity.common.Url,
        override val colorStates: List<ControlColorState>,
    ) : ControlIcon
}
