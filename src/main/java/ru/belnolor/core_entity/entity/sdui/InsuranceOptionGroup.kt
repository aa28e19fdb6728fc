/*
 * Server-driven insurance option group, decoded with kotlinx.serialization; each option carries
 * selection, disabled and hidden flags and an optional subtitle action.
 */
package ru.belnolor.core_entity.entity.sdui

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.serializer.action.ActionDeserializer

/**
 * A missing "allowMultiselect" key decodes as true and missing badges as an empty list; iconUrl
 * needs a contextual Url serializer registered in the SerializersModule.
 */
@Serializable
@SerialName("insuranceOptionGroup")
public data class InsuranceOptionGroup(
    @Contextual
    val iconUrl: Url?,
    val title: String?,
    val subtitle: String?,
    @SerialName("allowMultiselect") val isAllowMultiselect: Boolean = true,
    val items: List<Option>,
    val badges: List<Badge> = listOf(),
) : SduiModule, LegacySduiModule {
    /**
     * An absent isHidden key becomes false, but an explicit JSON null stays null.
     */
    @Serializable
    public data class Option(
        val id: String?,
        val title: String,
        val subtitle: String,
        val additionalSubtitle: String?,
        val additionalMiddleSubtitle: String?,
        @Serializable(ActionDeserializer::class)
        val subtitleAction: SduiAction?,
        val isSelected: Boolean,
        val isDisabled: Boolean,
        val isHidden: Boolean? = false,
    )
}
