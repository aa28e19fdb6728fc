/*
 * Deprecated badge display kind.
 */
package ru.belnolor.common.domain.entity

@Deprecated("")
enum class BadgeNotificationType {
    BADGE,
    COUNTER;

    companion object {
        /**
         * The input is uppercased before the lookup, so "counter" gives COUNTER; null, empty or
         * unmatched text gives BADGE.
         */
        fun parse(map: String?): BadgeNotificationType {
            if (map.isNullOrEmpty()) return BADGE
            return runCatching { valueOf(map.uppercase()) }.getOrDefault(BADGE)
        }
    }
}
