/*
 * Pairs an optional agreement with a sealed screen type whose two serializable variants select
 * preview or agreement mode.
 */
package ru.belnolor.agreement.presentation

import java.io.Serializable
import ru.belnolor.agreement.domain.entity.Agreement

internal data class AgreementViewPayload(
    val agreement: Agreement?,
    val screenType: ScreenType,
) {
    sealed class ScreenType : Serializable {
        object Preview : ScreenType()
        object Agreement : ScreenType()
    }
}
