/*
 * Koin-provided singleton that runs one full check through SafetyCheckManager and returns its
 * result unchanged.
 */
package ru.belnolor.safety_check.domain.provider

import org.koin.core.annotation.Single
import ru.belnolor.safety_check.domain.SafetyCheckManager
import ru.belnolor.safety_check.entity.SafetyCheckResult
import ru.belnolor.safety_check.entity.SafetyRule

@Single
class SafetyStatusProviderImpl(
    private val safetyCheckManager: SafetyCheckManager
) : SafetyStatusProvider() {

    override fun checkSafety(): SafetyCheckResult {
        // The plus operator creates a new ten-element list, so the shared base list stays
        // untouched.
        return safetyCheckManager.checkRules(rules + SafetyRule.INVALID_INSTALL_SOURCE)
    }
}
