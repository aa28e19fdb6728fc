/*
 * Models the button variants of the UI kit as a sealed hierarchy: Primary, Secondary and Invert
 * groups split by size, plus a standalone Additional button. Every variant carries isDisabled
 * through the shared interface. Encoding and decoding of any Button value go through
 * ButtonDeserializer.
 */
package ru.belnolor.core_entity.entity.deli_kit.components

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

import ru.belnolor.core_entity.entity.deli_kit.ControlIcon
import ru.belnolor.core_entity.entity.deli_kit.components.badge.notification.BadgeNotification
import ru.belnolor.core_entity.serializer.components.ButtonDeserializer

@Serializable(ButtonDeserializer::class)
sealed interface Button {
    val isDisabled: Boolean

    sealed interface Primary : Button {
        /**
         * Only the Large sizes take a Style, counter and badge, and all their texts and icon may
         * be null; Medium needs a title and Small needs an icon.
         */
        data class Large(
            val title: String?,
            val subtitle: String?,
            val icon: ControlIcon?,
            val style: Style,
            val counter: Int?,
            val badgeNotification: BadgeNotification?,
            override val isDisabled: Boolean
        ) : Primary

        data class Medium(
            val title: String,
            override val isDisabled: Boolean
        ) : Primary

        data class Small(
            val icon: ControlIcon,
            override val isDisabled: Boolean
        ) : Primary
    }

    sealed interface Secondary : Button {

        /**
         * Unlike Primary.Large, style comes before icon here, so positional constructor calls
         * differ.
         */
        data class Large(
            val title: String?,
            val subtitle: String?,
            val style: Style,
            val icon: ControlIcon?,
            val counter: Int?,
            val badgeNotification: BadgeNotification?,
            override val isDisabled: Boolean
        ) : Secondary

        data class Medium(
            val title: String,
            override val isDisabled: Boolean
        ) : Secondary

        data class Small(
            val icon: ControlIcon,
            override val isDisabled: Boolean
        ) : Secondary
    }

    /**
     * Invert has no Large size.
     */
    sealed interface Invert : Button {

        data class Medium(
            val title: String,
            override val isDisabled: Boolean
        ) : Invert

        data class Small(
            val icon: ControlIcon,
            override val isDisabled: Boolean
        ) : Invert
    }

    /**
     * Additional has no size group and no Style.
     */
    data class Additional(
        val title: String?,
        val subtitle: String?,
        val icon: ControlIcon?,
        override val isDisabled: Boolean
    ) : Button

    enum class Style {
        DEFAULT,
        WARNING,
        DANGER
    }
}
