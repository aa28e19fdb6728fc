package ru.belnolor.safety_check.domain

import ru.belnolor.safety_check.entity.SafetyResult

interface SafetyCheckInteractor {
    /**
     * Runs the safety rules; with isTrackEvent the outcome is also sent to analytics.
     */
    fun checkSafety(isTrackEvent: Boolean = false): SafetyResult
}
