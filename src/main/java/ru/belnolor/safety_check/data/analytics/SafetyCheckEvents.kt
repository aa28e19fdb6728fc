/*
 * Builds the safety check analytics events: two fixed events with no parameters, and an unsafe
 * event whose one rules parameter holds a record per checked rule with a key, a numeric
 * confirmation value and an optional install source.
 */
package ru.belnolor.safety_check.data.analytics

import org.koin.core.annotation.Single
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.safety_check.entity.SafetyCheckResult
import ru.belnolor.safety_check.entity.SafetyRule
import ru.belnolor.util.extensions.toInt

@Single
class SafetyCheckEvents {

    fun safetyDetectionDisabledEvent(): AnalyticEvent =
        AnalyticEvent("e_safety_detection_disabled")

    fun safeModeDetectedEvent(): AnalyticEvent =
        AnalyticEvent("e_safe_mode_detected")

    fun unsafeModeDetectedEvent(result: List<SafetyCheckResult.Unsafe.Rule>): AnalyticEvent {
        // Records keep the input order, and an empty list gives an empty rules parameter.
        val params = result.map { rule ->
            AnalyticsRule(
                id = rule.rule.keyLocalization(),
                value = rule.isRuleConfirmed.toInt(),
                // Only the install source rule reports a source; other rules leave it null
                source = if (rule.rule == SafetyRule.INVALID_INSTALL_SOURCE) {
                    (rule.payload as? SafetyCheckResult.Unsafe.Rule.Payload.InstallSource)
                        ?.packageName.orEmpty()
                } else {
                    null
                },
            )
        }
        return AnalyticEvent("e_unsafe_mode_detected", mapOf("rules" to params))
    }

    /**
     * Shape of one record inside the rules parameter; it is private, so only this class creates
     * it.
     */
    private data class AnalyticsRule(
        val id: String,
        val value: Int,
        val source: String?,
    )

    private companion object {

        /**
         * The when has no else branch, so each new SafetyRule needs its own fixed key here before
         * the code compiles.
         */
        private fun SafetyRule.keyLocalization(): String {
            return when (this) {
                SafetyRule.ROOT_MANAGEMENT_APPS -> "key1"
                SafetyRule.DANGEROUS_APPS -> "key2"
                SafetyRule.BINARY_SU_FILE -> "key3"
                SafetyRule.BINARY_MAGISK -> "key4"
                SafetyRule.SU_COMMAND -> "key5"
                SafetyRule.DANGEROUS_PROPS -> "key6"
                SafetyRule.SYSTEM_RW_ACCESS -> "key7"
                SafetyRule.TEST_KEYS -> "key8"
                SafetyRule.NATIVE_ROOT -> "key9"
                SafetyRule.INVALID_INSTALL_SOURCE -> "key10"
            }
        }
    }
}
