/*
 * Decodes a badge from JSON in either a current or a legacy shape by reading both into one
 * surrogate and merging them into a Badge. Where both a newer and a legacy field are present, the
 * newer one wins. The icon URL, its position and an optional color become one ControlIcon.Url,
 * placed in one of two icon slots. The title may be wrapped in a font tag when a legacy color
 * applies.
 */
package ru.belnolor.core_entity.serializer.components

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.core_entity.entity.common.Color
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.entity.deli_kit.ControlColorState
import ru.belnolor.core_entity.entity.deli_kit.ControlIcon
import ru.belnolor.core_entity.entity.deli_kit.ControlState
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge
import ru.belnolor.core_serializer_utils.KDeserializer

internal class BadgeDeserializer : KDeserializer<Badge> {

    /**
     * Every field is optional with a null default, so payloads of either format decode into this
     * one class.
     */
    @Serializable
    private data class Surrogate(
        val title: String? = null,
        val icon: IconSurrogate? = null,
        val iconPosition: IconPosition? = null,
        val iconColor: Color? = null,
        val backgroundColor: Color? = null,
        @Deprecated("this field uses for old formats and will be deleted in 2.4.0") val text: String? = null,
        @Deprecated("this field uses for old formats and will be deleted in 2.4.0") @Contextual val iconUrl: Url? = null,
        @Deprecated("this field uses for old formats and will be deleted in 2.4.0") val titleColor: String? = null,
    ) {

        @Serializable
        data class IconSurrogate(
            @Contextual
            val url: Url?,
            @Deprecated("this field uses for old formats and will be deleted in 2.4.0")
            val position: IconPosition? = null
        )

        @Serializable
        enum class IconPosition {

            @SerialName("start")
            START,

            @SerialName("end")
            END
        }
    }

    /**
     * Built once and reused; its descriptor is also exposed as this deserializer's own.
     */
    private val surrogateSerializer = Surrogate.serializer()

    override val descriptor = surrogateSerializer.descriptor

    override fun deserialize(decoder: Decoder): Badge {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        // The nested icon.url takes precedence over the legacy top-level iconUrl, while for
        // position the top-level iconPosition beats the nested one.
        val iconUrl = surrogate.icon?.url ?: surrogate.iconUrl
        val iconPosition = surrogate.iconPosition ?: surrogate.icon?.position
        // A single color becomes one entry for the NORMAL state; no color gives an empty list, not
        // null.
        val iconColors = surrogate.iconColor?.value
            ?.let { iconColor -> listOf(ControlColorState(iconColor, ControlState.NORMAL)) }.orEmpty()
        // Only an END position fills leadingIcon; START or no position at all fills trailingIcon,
        // so a URL lands in exactly one of them.
        val leadingIcon = iconUrl?.takeIf { iconPosition == Surrogate.IconPosition.END }
            ?.let { ControlIcon.Url(it, iconColors) }
        val trailingIcon = null
            ?: iconUrl?.takeIf { iconPosition == null || iconPosition == Surrogate.IconPosition.START }
                ?.let { ControlIcon.Url(it, iconColors) }
        val title = surrogate.title ?: surrogate.text
        // For example, title "New" with titleColor "#000" gives <font color="#000">New</font>;
        // with no titleColor but legacy text "Old", the result is "Old" wrapped with #FFFFFF.
        val titleText = when {
            // for old format skip <font>-tag if color is just empty string
            !surrogate.titleColor.isNullOrEmpty() -> title?.colorizeText(surrogate.titleColor)

            // legacy text is shown in the default color of the old badge
            !surrogate.text.isNullOrEmpty() -> surrogate.text.colorizeText(DEFAULT_TITLE_COLOR_OLD_BADGE)
            // neither title color nor legacy text: plain title
            else -> title
        }

        return Badge(titleText, trailingIcon, leadingIcon, surrogate.backgroundColor)
    }

    /**
     * A null or empty color returns the text unchanged, so no font tag with an empty color is
     * produced.
     */
    @Deprecated("this method uses for old formats and will be deleted in 2.4.0")
    private fun String.colorizeText(color: String?) = if (!color.isNullOrEmpty()) {
        "<font color=\"${color}\">$this</font>"
    } else {
        this
    }

    override fun serialize(encoder: Encoder, value: Badge) =
        super.serialize(encoder, value)

    private companion object {
        @Deprecated("this field uses for old formats and will be deleted in 2.4.0")
        const val DEFAULT_TITLE_COLOR_OLD_BADGE = "#FFFFFF"
    }
}
