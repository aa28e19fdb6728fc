/*
 * Evaluates a given list of safety rules and merges them into one result; most rules are RootBeer
 * checks, and one is the install source check. Each kept rule becomes one Unsafe.Rule entry in
 * input order, holding whether it was confirmed. The result is Unsafe with every entry when at
 * least one is confirmed, and Safe otherwise.
 */
package ru.belnolor.safety_check.domain

import com.scottyab.rootbeer.RootBeer
import org.koin.core.annotation.Single
import ru.belnolor.safety_check.entity.SafetyCheckResult
import ru.belnolor.safety_check.entity.SafetyRule

@Single
class SafetyCheckManager(
    private val installSourceChecker: InstallSourceChecker,
    private val rootBeer: RootBeer,
) {

    fun checkRules(rules: List<SafetyRule>): SafetyCheckResult {
        val results = rules.mapNotNull { rule ->
            val isRuleConfirmed = when (rule) {
                SafetyRule.ROOT_MANAGEMENT_APPS -> {
                    rootBeer.detectRootManagementApps()
                }

                SafetyRule.DANGEROUS_APPS -> {
                    rootBeer.detectPotentiallyDangerousApps()
                }

                SafetyRule.BINARY_SU_FILE -> {
                    rootBeer.checkForBinary("su")
                }

                SafetyRule.BINARY_MAGISK -> {
                    rootBeer.checkForMagiskBinary()
                }

                SafetyRule.SU_COMMAND -> {
                    rootBeer.checkSuExists()
                }

                SafetyRule.DANGEROUS_PROPS -> {
                    rootBeer.checkForDangerousProps()
                }

                SafetyRule.SYSTEM_RW_ACCESS -> {
                    rootBeer.checkForRWPaths()
                }

                SafetyRule.TEST_KEYS -> {
                    rootBeer.detectTestKeys()
                }

                SafetyRule.NATIVE_ROOT -> {
                    rootBeer.checkForRootNative()
                }

                // This branch returns its entry directly so it can attach the installer package;
                // the payload is null when the source is authorized.
                SafetyRule.INVALID_INSTALL_SOURCE -> {
                    val installSource = installSourceChecker.checkSource()
                    val isConfirmed = installSource is InstallSourceChecker.Source.Invalid
                    val payload = (installSource as? InstallSourceChecker.Source.Invalid)
                        ?.let { source ->
                            SafetyCheckResult.Unsafe.Rule.Payload.InstallSource(
                                packageName = source.packageName
                            )
                        }

                    return@mapNotNull SafetyCheckResult.Unsafe.Rule(
                        rule = rule,
                        isRuleConfirmed = isConfirmed,
                        payload = payload
                    )
                }
            }

            // The safe call drops a rule only if its check yields null. Otherwise the rule is
            // kept, whether its result is true or false.
            return@mapNotNull isRuleConfirmed?.let { confirmed ->
                SafetyCheckResult.Unsafe.Rule(
                    rule = rule,
                    isRuleConfirmed = confirmed
                )
            }
        }

        // Example: for three rules where only TEST_KEYS is true, the result is Unsafe with all
        // three entries. An empty rule list gives Safe.
        return if (results.any { it.isRuleConfirmed }) {
            SafetyCheckResult.Unsafe(results)
        } else {
            SafetyCheckResult.Safe
        }
    }
}
