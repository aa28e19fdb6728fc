/*
 * Screen effect carrying a no-argument function as its payload.
 */
package spay.ui

internal data class PerformConfirmOtpCodeAction(
    val effect: Function0<*>,
) : ScreenEffect()
