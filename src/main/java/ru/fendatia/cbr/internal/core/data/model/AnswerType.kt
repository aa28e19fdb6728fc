/*
 * Maps status strings onto answer types, with Error as the fallback.
 */
package ru.fendatia.cbr.internal.core.data.model

internal enum class AnswerType(val value: String) {
    Ignored(value = "IGNORED"),
    Red(value = "RED"),
    Yellow(value = "YELLOW"),
    Green(value = "GREEN"),
    Error(value = "ERROR");

    companion object {
        /**
         * Matching is exact: "GREEN" gives Green, while "green" or null gives Error.
         */
        fun fromValue(value: String?): AnswerType {
            for (e in values()) {
                if (e.value == value) return e
            }
            return Error
        }
    }
}
