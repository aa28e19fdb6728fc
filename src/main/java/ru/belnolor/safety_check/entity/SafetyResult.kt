/*
 * Simplified outcome for the UI: safe, or unsafe with one of two problems.
 */
package ru.belnolor.safety_check.entity

sealed interface SafetyResult {

    data object Safe : SafetyResult

    data class Unsafe(
        val problem: Problem
    ) : SafetyResult {

        enum class Problem {
            ROOT,
            UNAUTHORIZED_STORE
        }
    }
}
