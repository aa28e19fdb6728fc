/*
 * Raw check outcome: Safe, or Unsafe with a list of Rule entries. Each entry names a SafetyRule,
 * whether it was confirmed, and an optional payload.
 */
package ru.belnolor.safety_check.entity

sealed interface SafetyCheckResult {

    data object Safe : SafetyCheckResult

    data class Unsafe(
        val rules: List<Rule>
    ) : SafetyCheckResult {

        data class Rule(
            val rule: SafetyRule,
            val isRuleConfirmed: Boolean,
            val payload: Payload? = null
        ) {

            sealed interface Payload {
                /**
                 * Install-source payload. packageName is nullable, so readers must handle a
                 * missing name.
                 */
                data class InstallSource(val packageName: String?) : Payload
            }
        }
    }
}
