/*
 * Immutable model of one rating level: its status, a string value range, percent, display texts,
 * background color and a titled group of the widgets available at that level.
 */
package ru.belnolor.profile_rating.domain.entity

import java.util.Locale

data class ProfileRatingLevel(
    val id: String,
    val status: Status,
    val range: Range,
    val percent: Float,
    val title: String,
    val subtitle: String,
    val backgroundColor: Int,
    val availableWidgets: AvailableWidgets
) {

    data class Range(
        val from: String,
        val to: String?
    )

    data class AvailableWidgets(
        val title: String,
        val widgets: List<ProfileRatingWidget>
    )

    enum class Status {
        DEFAULT, CURRENT;

        companion object {
            // Unknown or malformed values fall back to DEFAULT
            fun parse(status: String): Status {
                return try {
                    // Locale.ROOT makes the upper-casing independent of the device language, so
                    // "current" maps to CURRENT on any locale.
                    Status.valueOf(status.uppercase(Locale.ROOT))
                } catch (e: Throwable) {
                    DEFAULT
                }
            }
        }
    }
}
