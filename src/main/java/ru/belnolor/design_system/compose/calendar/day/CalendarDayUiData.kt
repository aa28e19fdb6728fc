/*
 * Describes a calendar day as a sealed hierarchy of data classes, all exposing text, which
 * CalendarDay matches by type to choose its rendering.
 */
package ru.belnolor.design_system.compose.calendar.day

import androidx.compose.runtime.Immutable

@Immutable
public sealed interface CalendarDayUiData {
    public val text: String

    /**
     * Defaults give an enabled, non-underlined day, so Simple(text) is a plain day.
     */
    public data class Simple(
        override val text: String,
        val isEnabled: Boolean = true,
        val isUnderlined: Boolean = false,
    ) : CalendarDayUiData
    public sealed interface Selected : CalendarDayUiData {

        public data class One(
            override val text: String,
        ) : Selected

        /**
         * Edge subtypes get a solid fill rounded on one side, and Body subtypes a color3 fill that
         * fades in (Left), fades out (Right) or stays solid (Middle).
         */
        public sealed interface Period : Selected {

            public sealed interface Edge : Period {
                public data class Start(override val text: String) : Edge
                public data class End(override val text: String) : Edge
            }

            public sealed interface Body : Period {
                public data class Left(override val text: String) : Body
                public data class Middle(override val text: String) : Body
                public data class Right(override val text: String) : Body
            }
        }
    }
}
