/*
 * Serializable start arguments for payment methods: a stage, the screen to open and an analytics
 * section that defaults to null.
 */
package ru.belnolor.bank_cards.navigation.params

import java.io.Serializable
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage

class PaymentMethodsStartParams(
    val stage: PaymentMethodStage,
    val destination: Destination,
    val analyticsSectionParameter: String? = null
) : Serializable {

    /**
     * A `when` over these two destinations needs no else branch.
     */
    sealed class Destination : Serializable {
        data object PaymentMethods : Destination()
        data object CardAdd : Destination()
    }
}
