/*
 * Holds the session repository that SPaySdkApp.pay builds for each payment.
 */
package spay.ui

internal class AppComponent(
    val sessionRepository: SessionRepository,
)
