/*
 * Turns a badge count into display text: 0 or less gives an empty string, 42 gives "42", and 150
 * gives "99+".
 */
package ru.belnolor.design_system.components.badge_notification

class BadgeFormatter {

    fun format(count: Int) = when {
        count < MIN_COUNTER -> EMPTY_STRING
        count <= MAX_COUNTER -> count.toString()
        else -> EXCESS_COUNTER
    }

    private companion object {
        const val MIN_COUNTER = 1
        const val MAX_COUNTER = 99
        /**
         * Built from MAX_COUNTER so the cap and its overflow label stay in step.
         */
        const val EXCESS_COUNTER = "$MAX_COUNTER+"
        const val EMPTY_STRING = ""
    }
}
