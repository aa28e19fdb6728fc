/*
 * Models a chip whose concrete JSON variant is picked by the "size" key: "big" decodes to ChipBig
 * and "medium" to ChipMedium. Both variants implement the shared properties, and ChipBig adds a
 * subtitle. Every field defaults to null, so keys missing from the JSON leave the property null.
 * Icons on either side are read through ControlIconDeserializer.
 */
package ru.belnolor.core_entity.entity.deli_kit.components.chip

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import ru.belnolor.core_entity.entity.deli_kit.ControlColorState
import ru.belnolor.core_entity.entity.deli_kit.ControlIcon
import ru.belnolor.core_entity.serializer.deli_kit.ControlIconDeserializer

/**
 * The "size" value, not the default "type" key, selects the subclass through each subclass's
 * SerialName.
 */
@Serializable
@JsonClassDiscriminator("size")
sealed interface Chip {
    
    /**
     * All shared properties are nullable, so readers must treat null as "not provided".
     */
    val title: String?
    
    val leftIcon: ControlIcon?
    
    val rightIcon: ControlIcon?
    
    val isDisabled: Boolean?
    
    val isSelected: Boolean?
    
    val backgroundColors: List<ControlColorState>?
    
    @Serializable
    @SerialName("big")
    data class ChipBig(
        override val title: String? = null,
        @Serializable(with = ControlIconDeserializer::class)
        override val leftIcon: ControlIcon? = null,
        @Serializable(with = ControlIconDeserializer::class)
        override val rightIcon: ControlIcon? = null,
        override val isDisabled: Boolean? = null,
        override val isSelected: Boolean? = null,
        override val backgroundColors: List<ControlColorState>? = null,
        val subtitle: String? = null,
    ) : Chip
    
    /**
     * Carries the same fields as ChipBig except subtitle.
     */
    @Serializable
    @SerialName("medium")
    data class ChipMedium(
        override val title: String? = null,
        @Serializable(with = ControlIconDeserializer::class)
        override val leftIcon: ControlIcon? = null,
        @Serializable(with = ControlIconDeserializer::class)
        override val rightIcon: ControlIcon? = null,
        override val isDisabled: Boolean? = null,
        override val isSelected: Boolean? = null,
        override val backgroundColors: List<ControlColorState>? = null,
    ) : Chip
    
    /**
     * Empty companion that gives Chip a receiver for companion extension members.
     */
    companion object
}
