/*
 * Looks up the first INVALID_INSTALL_SOURCE entry in an unsafe result's rules and reports whether
 * it is confirmed; if no entry matches, the null goes through orFalse.
 */
package ru.belnolor.safety_check.utils.extension

import ru.belnolor.safety_check.entity.SafetyCheckResult
import ru.belnolor.safety_check.entity.SafetyRule
import ru.belnolor.util.extensions.orFalse

fun SafetyCheckResult.Unsafe.isInvalidInstallSource(): Boolean {
    return rules.find { it.rule == SafetyRule.INVALID_INSTALL_SOURCE }?.isRuleConfirmed.orFalse()
}
