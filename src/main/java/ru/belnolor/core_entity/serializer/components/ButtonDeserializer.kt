/*
 * Turns loosely typed button data into one of the concrete Button variants. deserialize first
 * decodes everything into the private Surrogate, where type, size and style are plain nullable
 * strings. It then turns those strings into enum values, falling back to a default when nothing
 * matches. Finally it passes the fields to one builder per button type, and each builder picks a
 * Small, Medium or Large variant from the size and whether an icon is present.
 */
package ru.belnolor.core_entity.serializer.components

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

import ru.belnolor.core_entity.entity.deli_kit.ControlIcon
import ru.belnolor.core_entity.entity.deli_kit.components.Button
import ru.belnolor.core_entity.entity.deli_kit.components.badge.notification.BadgeNotification
import ru.belnolor.core_entity.serializer.deli_kit.ControlIconDeserializer
import ru.belnolor.core_entity.serializer.legacy.BadgeNotificationDeserializer
import ru.belnolor.core_serializer_utils.KDeserializer

class ButtonDeserializer : KDeserializer<Button> {

    private val surrogateSerializer: KSerializer<Surrogate> = Surrogate.serializer()

    /**
     * Reusing the surrogate's descriptor means the format sees Surrogate's field layout, not
     * Button's.
     */
    override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    override fun deserialize(decoder: Decoder): Button {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        val type = surrogate.toButtonType()
        val size = surrogate.toButtonSize()
        val style = surrogate.toButtonStyle()
        // A missing title becomes "", so Medium and Large variants always get a non-null title.
        val title = surrogate.title.orEmpty()
        val subtitle = surrogate.subtitle
        val icon = surrogate.icon
        // The Surrogate default covers an absent key, while this elvis covers an explicit null in
        // the input; both end up as false.
        val isDisabled = surrogate.isDisabled ?: false

        // All four enum values are handled, so no else branch is needed. An unrecognised type
        // already became SECONDARY in toButtonType.
        return when (type) {
            SurrogateButtonType.PRIMARY -> toPrimaryButton(
                size = size,
                style = style,
                title = title,
                subtitle = subtitle,
                icon = icon,
                isDisabled = isDisabled,
                counter = surrogate.counter,
                badgeNotification = surrogate.badgeNotification,
            )

            SurrogateButtonType.SECONDARY -> toSecondaryButton(
                size = size,
                style = style,
                title = title,
                subtitle = subtitle,
                icon = icon,
                isDisabled = isDisabled,
                counter = surrogate.counter,
                badgeNotification = surrogate.badgeNotification,
            )

            SurrogateButtonType.INVERT -> toInvertButton(
                size = size,
                title = title,
                icon = icon,
                isDisabled = isDisabled,
            )

            SurrogateButtonType.ADDITIONAL -> toAdditionalButton(
                title = title,
                subtitle = subtitle,
                icon = icon,
                isDisabled = isDisabled,
            )
        }
    }

    /**
     * Size alone does not decide the variant: SMALL only yields Small when an icon is present. For
     * example, size "small" with no icon produces Large, because Small has no title to fall back
     * on.
     */
    private fun toPrimaryButton(
        size: SurrogateButtonSize,
        style: Button.Style,
        title: String,
        subtitle: String?,
        icon: ControlIcon?,
        isDisabled: Boolean,
        counter: Int?,
        badgeNotification: BadgeNotification?,
    ): Button.Primary {
        return if (size == SurrogateButtonSize.SMALL && icon != null) {
            Button.Primary.Small(
                icon = icon,
                isDisabled = isDisabled,
            )
        } else if (size == SurrogateButtonSize.MEDIUM) {
            Button.Primary.Medium(
                title = title,
                isDisabled = isDisabled,
            )
        } else {
            // Large is the only Primary variant that carries subtitle, style, counter and
            // badgeNotification. Small and Medium drop those fields silently.
            Button.Primary.Large(
                title = title,
                subtitle = subtitle,
                icon = icon,
                style = style,
                counter = counter,
                badgeNotification = badgeNotification,
                isDisabled = isDisabled,
            )
        }
    }

    /**
     * Branches run in a different order from toPrimaryButton, but the conditions exclude each
     * other, so the mapping is the same. MEDIUM gives Medium, SMALL with an icon gives Small, and
     * anything else gives Large.
     */
    private fun toSecondaryButton(
        size: SurrogateButtonSize,
        style: Button.Style,
        title: String,
        subtitle: String?,
        icon: ControlIcon?,
        isDisabled: Boolean,
        counter: Int?,
        badgeNotification: BadgeNotification?,
    ): Button.Secondary {
        return if (size == SurrogateButtonSize.MEDIUM) {
            Button.Secondary.Medium(
                title = title,
                isDisabled = isDisabled,
            )
        } else if (size == SurrogateButtonSize.SMALL && icon != null) {
            Button.Secondary.Small(
                icon = icon,
                isDisabled = isDisabled,
            )
        } else {
            Button.Secondary.Large(
                title = title,
                subtitle = subtitle,
                style = style,
                icon = icon,
                counter = counter,
                badgeNotification = badgeNotification,
                isDisabled = isDisabled,
            )
        }
    }

    /**
     * Invert has no Large variant, so LARGE and SMALL-without-icon both become Medium. Style,
     * subtitle, counter and badge are ignored.
     */
    private fun toInvertButton(
        size: SurrogateButtonSize,
        title: String,
        icon: ControlIcon?,
        isDisabled: Boolean,
    ): Button.Invert {
        return if (size == SurrogateButtonSize.SMALL && icon != null) {
            Button.Invert.Small(
                icon = icon,
                isDisabled = isDisabled,
            )
        } else {
            Button.Invert.Medium(
                title = title,
                isDisabled = isDisabled,
            )
        }
    }

    /**
     * Additional takes no size or style; the resolved values are unused for this type.
     */
    private fun toAdditionalButton(
        title: String,
        subtitle: String?,
        icon: ControlIcon?,
        isDisabled: Boolean,
    ): Button.Additional {
        return Button.Additional(
            title = title,
            subtitle = subtitle,
            icon = icon,
            isDisabled = isDisabled
        )
    }

    // Enum names are matched ignoring underscores and case.
    private fun Surrogate.toButtonType(): SurrogateButtonType {
        // The comparison uses the enum's Kotlin name, not its @SerialName. With a null type the
        // equals is against null and never matches, so the result is SECONDARY. "primary" or
        // "PRI_MARY" both give PRIMARY.
        val typeName = type
        return SurrogateButtonType.values().find {
            it.name.replace("_", "").equals(typeName?.replace("_", ""), ignoreCase = true)
        } ?: SurrogateButtonType.SECONDARY
    }

    private fun Surrogate.toButtonSize(): SurrogateButtonSize {
        // This local shadows the property; the lambda below compares against this string. A
        // missing or unmatched size gives LARGE.
        val size = size
        return SurrogateButtonSize.values().find {
            it.name.replace("_", "").equals(size?.replace("_", ""), ignoreCase = true)
        } ?: SurrogateButtonSize.LARGE
    }

    private fun Surrogate.toButtonStyle(): Button.Style {
        // Any unmatched or absent style resolves to Button.Style.DEFAULT.
        val style = style
        return Button.Style.values().find {
            it.name.replace("_", "").equals(style?.replace("_", ""), ignoreCase = true)
        } ?: Button.Style.DEFAULT
    }

    /**
     * Every field is optional, so an empty object decodes successfully and produces a Large
     * Secondary button with an empty title. Icon and badge are decoded by their own deserializers.
     */
    @Serializable
    private data class Surrogate(
        val type: String? = null,
        val size: String? = null,
        val style: String? = null,
        val title: String? = null,
        val subtitle: String? = null,
        val counter: Int? = null,
        @Serializable(with = BadgeNotificationDeserializer::class)
        val badgeNotification: BadgeNotification? = null,
        @Serializable(with = ControlIconDeserializer::class)
        val icon: ControlIcon? = null,
        val isDisabled: Boolean? = false
    )

    /**
     * These SerialName values only matter if the enum itself is serialized; toButtonType matches
     * on the name property instead.
     */
    @Serializable
    private enum class SurrogateButtonType {
        @SerialName("Primary") PRIMARY,
        @SerialName("Secondary") SECONDARY,
        @SerialName("Invert") INVERT,
        @SerialName("Additional") ADDITIONAL
    }

    /**
     * Sizes are resolved from strings by toButtonSize, which defaults to LARGE.
     */
    @Serializable
    private enum class SurrogateButtonSize {
        @SerialName("Large") LARGE,
        @SerialName("Medium") MEDIUM,
        @SerialName("Small") SMALL
    }
}
