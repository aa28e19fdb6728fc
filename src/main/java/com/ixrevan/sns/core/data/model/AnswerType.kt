package com.ixrevan.sns.core.data.model

/**
 * A review's verdict as the server names it; anything else (null, other case) reads as Error.
 */
enum class AnswerType(val value: String) {
    Ignored(value = "IGNORED"),
    Red(value = "RED"),
    Yellow(value = "YELLOW"),
    Green(value = "GREEN"),
    Error(value = "ERROR");

    companion object {
        fun fromValue(value: String?): AnswerType = values().firstOrNull { it.value == value } ?: Error
    }
}
