/*
 * Models server-driven buttons as a sealed hierarchy that JSON is decoded into, grouped as
 * Primary, Secondary and Invert families in size variants, plus a standalone Additional button.
 * The root interface is bound to ButtonSerializer, while each concrete data class gets a generated
 * serializer whose JSON keys come from the shared private constants below. Every variant carries
 * isDisabled, so code holding any Button can check that flag without knowing the subtype.
 */
package ru.belnolor.common.domain.entity.sdui.button

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.common.data.network.serializer.ButtonSerializer
import ru.belnolor.common.domain.entity.sdui.badge_notification.BadgeNotification
import ru.belnolor.common.domain.entity.sdui.common.ControlIcon

@Deprecated("")
@Serializable(ButtonSerializer::class)
sealed interface Button {

    /**
     * Each variant overrides this with a default of false, so a payload that omits the key decodes
     * as an enabled button.
     */
    public val isDisabled: Boolean

    /**
     * Decoded from the lowercase names given by SerialName, so a payload must send "default",
     * "warning" or "danger". Any other string makes the generated enum serializer fail.
     */
    @Serializable
    public enum class Style {
        @SerialName("default")
        DEFAULT,

        @SerialName("warning")
        WARNING,

        @SerialName("danger")
        DANGER,
    }

    /**
     * Large is the only size with subtitle, style, counter and badge. Its other fields have no
     * default, so whether an absent key is accepted depends on the Json configuration.
     */
    public sealed interface Primary : Button {
        @Serializable
        public data class Large(
            @SerialName(IS_DISABLED_FIELD)
            override val isDisabled: Boolean = false,
            @SerialName(TITLE_FIELD)
            val title: String?,
            @SerialName(SUBTITLE_FIELD)
            val subtitle: String?,
            @SerialName(STYLE_FIELD)
            val style: Style,
            @SerialName(ICON_FIELD)
            val icon: ControlIcon.Url?,
            @SerialName(COUNTER_FIELD)
            val counter: Int?,
            @SerialName(BADGE_FIELD)
            val badgeNotification: BadgeNotification?,
        ) : Primary

        /**
         * Holds only the shared flag and a nullable title.
         */
        @Serializable
        public data class Medium(
            @SerialName(IS_DISABLED_FIELD)
            override val isDisabled: Boolean = false,
            @SerialName(TITLE_FIELD)
            val title: String?,
        ) : Primary

        /**
         * Holds only the shared flag and a nullable icon, with no text.
         */
        @Serializable
        public data class Small(
            @SerialName(IS_DISABLED_FIELD)
            override val isDisabled: Boolean = false,
            @SerialName(ICON_FIELD)
            val icon: ControlIcon.Url?,
        ) : Primary
    }


    /**
     * Field sets match Primary size for size, so the JSON keys alone cannot tell a Secondary
     * variant from its Primary twin.
     */
    public sealed interface Secondary : Button {
        @Serializable
        public data class Large(
            @SerialName(IS_DISABLED_FIELD)
            override val isDisabled: Boolean = false,
            @SerialName(TITLE_FIELD)
            val title: String?,
            @SerialName(SUBTITLE_FIELD)
            val subtitle: String?,
            @SerialName(STYLE_FIELD)
            val style: Style,
            @SerialName(ICON_FIELD)
            val icon: ControlIcon.Url?,
            @SerialName(COUNTER_FIELD)
            val counter: Int?,
            @SerialName(BADGE_FIELD)
            val badgeNotification: BadgeNotification?,
        ) : Secondary

        @Serializable
        public data class Medium(
            @SerialName(IS_DISABLED_FIELD)
            override val isDisabled: Boolean = false,
            @SerialName(TITLE_FIELD)
            val title: String?,
        ) : Secondary

        @Serializable
        public data class Small(
            @SerialName(IS_DISABLED_FIELD)
            override val isDisabled: Boolean = false,
            @SerialName(ICON_FIELD)
            val icon: ControlIcon.Url?,
        ) : Secondary
    }

    /**
     * Offers only Medium and Small, so no Invert variant carries style, counter or badge data.
     */
    public sealed interface Invert : Button {
        @Serializable
        public data class Medium(
            @SerialName(IS_DISABLED_FIELD)
            override val isDisabled: Boolean = false,
            @SerialName(TITLE_FIELD)
            val title: String?,
        ) : Invert

        @Serializable
        public data class Small(
            @SerialName(IS_DISABLED_FIELD)
            override val isDisabled: Boolean = false,
            @SerialName(ICON_FIELD)
            val icon: ControlIcon.Url?,
        ) : Invert
    }

    /**
     * Implements Button directly rather than one of the families. It has a subtitle and icon but
     * no style.
     */
    @Serializable
    public data class Additional(
        @SerialName(IS_DISABLED_FIELD)
        override val isDisabled: Boolean = false,
        @SerialName(TITLE_FIELD)
        val title: String?,
        @SerialName(SUBTITLE_FIELD)
        val subtitle: String?,
        @SerialName(ICON_FIELD)
        val icon: ControlIcon.Url?,
    ) : Button

    /**
     * Every variant reads its JSON keys from these constants, so renaming one changes the wire
     * name for all variants at once.
     */
    private companion object {
        private const val IS_DISABLED_FIELD = "isDisabled"
        private const val TITLE_FIELD = "title"
        private const val SUBTITLE_FIELD = "subtitle"
        private const val STYLE_FIELD = "style"
        private const val ICON_FIELD = "icon"
        private const val COUNTER_FIELD = "counter"
        private const val BADGE_FIELD = "badgeNotification"
    }
}
