/*
 * True when the session pays with bonuses and the ONE_OF mode is enabled, or pays from the payment
 * account; session must be a PaymentSession.
 */
package spay.ui

import spay.sdk.domain.model.PayStrategy

internal class PayStrategyCheckLambda(
    val session: AnalyticsSession,
    val viewModel: OrderViewModel
) : () -> Boolean {
    override fun invoke(): Boolean {
        return ((session as PaymentSession).payStrategy.value == PayStrategy.PayWithBonuses && FeatureChecker.isModeEnabled(
            viewModel.authType,
            FeatureMode.ONE_OF
        )) ||
                (session as PaymentSession).payStrategy.value == PayStrategy.PayWithPaymentAccount
    }
}
