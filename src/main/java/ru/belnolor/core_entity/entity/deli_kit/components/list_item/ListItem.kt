/*
 * Holds one list row as data: a required left block, an optional right block that is an action
 * icon or a controller, and size, style, insets, color state lists and a disabled flag. Only left
 * and size have no defaults.
 */
package ru.belnolor.core_entity.entity.deli_kit.components.list_item

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Icon
import ru.belnolor.core_entity.entity.deli_kit.ContentInsets
import ru.belnolor.core_entity.entity.deli_kit.ControlColorState
import ru.belnolor.core_entity.entity.deli_kit.ControlIcon
import ru.belnolor.core_entity.entity.deli_kit.components.RadioButton
import ru.belnolor.core_entity.entity.deli_kit.components.Switcher
import ru.belnolor.core_entity.entity.deli_kit.components.badge.BadgeGroup
import ru.belnolor.core_entity.serializer.components.ListItemDeserializer

/**
 * Encoding and decoding go through ListItemDeserializer instead of a generated serializer.
 */
@Serializable(with = ListItemDeserializer::class)
data class ListItem(
    val icon: ControlIcon? = null,

    val left: Left,

    val right: Right? = null,

    val size: ListItemSize,

    val style: ListItemStyle = ListItemStyle.MAIN,

    val contentInsets: ContentInsets? = null,

    val backgroundColorStates: List<ControlColorState>? = null,

    val dividerColorStates: List<ControlColorState>? = null,

    val isDisabled: Boolean = false,
) {
    data class Left(
        val title: String,
        val counter: Int?,
        val notification: Notification?,
        val subtitle: Subtitle?,
    ) {
        /**
         * Gives the notification number a type of its own, distinct from counter, which is also an
         * Int.
         */
        @JvmInline
        value class Notification(
            val value: Int,
        )

        data class Subtitle(
            val text: String,
            val icon: Icon?,
            val badges: BadgeGroup?,
        )
    }

    /**
     * Sealed, so a when over Right can cover ActionIcon, Option and Switch exhaustively.
     */
    sealed interface Right {
        data class ActionIcon(
            val title: String?,
            val subtitle: String?,
            val icon: Icon?,
        ) : Right

        /**
         * Each Controller variant wraps one control: a RadioButton for Option, a Switcher for
         * Switch.
         */
        sealed interface Controller : Right {
            data class Option(
                val data: RadioButton,
            ) : Controller

            data class Switch(
                val data: Switcher
            ) : Controller
        }
    }
}
