/*
 * Runs the app safety check behind a feature toggle and can report the outcome to analytics. With
 * the toggle off, it returns Safe and runs no check. Otherwise SafetyStatusProvider gives the
 * detailed result, which is reported first and then reduced to a SafetyResult.
 */
package ru.belnolor.safety_check.domain

import org.koin.core.annotation.Single
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.safety_check.data.analytics.AnalyticsSender
import ru.belnolor.safety_check.domain.provider.SafetyStatusProvider
import ru.belnolor.safety_check.entity.SafetyCheckResult
import ru.belnolor.safety_check.entity.SafetyResult
import ru.belnolor.safety_check.utils.extension.isInvalidInstallSource

@Single
class SafetyCheckInteractorImpl(
    private val statusProvider: SafetyStatusProvider,
    private val analyticsSender: AnalyticsSender,
) : SafetyCheckInteractor {

    override fun checkSafety(isTrackEvent: Boolean): SafetyResult {
        // A disabled check still sends its own separate event when tracking is requested.
        if (!Feature.AppSafetyChecker.isEnabled()) {
            if (isTrackEvent) {
                analyticsSender.reportDisabled()
            }
            return SafetyResult.Safe
        }

        val result = statusProvider.checkSafety()

        if (isTrackEvent) {
            analyticsSender.reportStatus(result)
        }

        return result.toSafetyResult()
    }

    // Collapses the detailed check result into a single problem kind
    private fun SafetyCheckResult.toSafetyResult() =
        when (this) {
            is SafetyCheckResult.Safe -> SafetyResult.Safe
            is SafetyCheckResult.Unsafe ->
                SafetyResult.Unsafe(
                    problem = if (isInvalidInstallSource()) {
                        SafetyResult.Unsafe.Problem.UNAUTHORIZED_STORE
                    } else {
                        SafetyResult.Unsafe.Problem.ROOT
                    }
                )
        }
}
