/*
 * Base for safety checks. Each subclass implements checkSafety and can reuse the shared list of
 * root-related rules.
 */
package ru.belnolor.safety_check.domain.provider

import ru.belnolor.safety_check.entity.SafetyCheckResult
import ru.belnolor.safety_check.entity.SafetyRule

abstract class SafetyStatusProvider {

    /**
     * Holds every SafetyRule except INVALID_INSTALL_SOURCE, in enum order. Subclasses append that
     * rule themselves when they need it.
     */
    protected val rules = listOf(
        SafetyRule.ROOT_MANAGEMENT_APPS,
        SafetyRule.DANGEROUS_APPS,
        SafetyRule.BINARY_SU_FILE,
        SafetyRule.BINARY_MAGISK,
        SafetyRule.SU_COMMAND,
        SafetyRule.DANGEROUS_PROPS,
        SafetyRule.SYSTEM_RW_ACCESS,
        SafetyRule.TEST_KEYS,
        SafetyRule.NATIVE_ROOT
    )

    abstract fun checkSafety(): SafetyCheckResult

    protected companion object {
        private val defaultUnsafeResult = SafetyCheckResult.Unsafe(emptyList())
    }
}
