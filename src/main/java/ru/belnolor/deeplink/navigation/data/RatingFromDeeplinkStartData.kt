/*
 * Start data for the rating screen when it is opened from a deeplink. It is either an achievement
 * or a goal, and each wraps a single id string.
 */
package ru.belnolor.deeplink.navigation.data

sealed class RatingFromDeeplinkStartData {

    class Achievement(val achievementId: String) : RatingFromDeeplinkStartData() {

        /**
         * Equality is by id within the same subclass only, so an Achievement and a Goal that share
         * an id are not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Achievement) return false
            if (achievementId != other.achievementId) return false

            return true
        }

        override fun hashCode(): Int {
            return achievementId.hashCode()
        }

        /**
         * Prints, for example, Achievement(id=7); the label is id, not achievementId.
         */
        override fun toString(): String = buildString {
            append("Achievement(")
            append("id=$achievementId")
            append(")")
        }
    }

    class Goal(val goalId: String) : RatingFromDeeplinkStartData() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Goal) return false
            if (goalId != other.goalId) return false

            return true
        }

        override fun hashCode(): Int {
            return goalId.hashCode()
        }

        override fun toString(): String = buildString {
            append("Goal(")
            append("id=$goalId")
            append(")")
        }
    }
}
