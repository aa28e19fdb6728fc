/*
 * Holds the data for an insurance block in server-driven UI: the top-level fields describe the
 * block itself, and the optional Details adds a title, a header, a button and further SduiModule
 * items, so the block can nest other modules.
 */
package ru.belnolor.core_entity.entity.sdui

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Color
import ru.belnolor.core_entity.entity.common.Icon
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.entity.deli_kit.components.Button
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.serializer.action.ActionDeserializer
import ru.belnolor.core_entity.serializer.components.ButtonDeserializer

/**
 * The name "insuranceCollapsed" is the discriminator that polymorphic SduiModule decoding matches,
 * and iconUrl needs a contextual Url serializer registered in the SerializersModule.
 */
@Serializable
@SerialName("insuranceCollapsed")
data class InsuranceCollapsed(
    val arrowColor: Color,
    val badge: Badge?,
    @Contextual
    val iconUrl: Url?,
    val title: String?,
    val subtitle: String?,
    @Serializable(with = ActionDeserializer::class)
    val subtitleAction: SduiAction?,
    val additionalTitle: String?,
    val additionalSubtitle: String?,
    val details: Details?
) : SduiModule, LegacySduiModule {

    /**
     * Nested modules decode polymorphically, so each one needs its own registered serial name.
     */
    @Serializable
    data class Details(
        val title: String,
        val hasDivider: Boolean,
        val modules: List<SduiModule>,

        @Serializable(with = ButtonDeserializer::class)
        val button: Button?,
        val header: Header?,
    ) {

        /**
         * A missing hasDivider key decodes as false, and icon needs a contextual Icon serializer.
         */
        @Serializable
        data class Header(
            val title: String?,
            val subtitle: String?,
            val hasDivider: Boolean = false,
            @Contextual
            val icon: Icon?,
        )
    }
}
