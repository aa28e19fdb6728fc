/*
 * Serializable start arguments for card editing; serializing them works only if the wrapped card
 * params type is itself serializable.
 */
package ru.belnolor.bank_cards.navigation.params

import java.io.Serializable
import ru.belnolor.bank_cards.domain.entity.PaymentMethodPayloadParams

class PaymentCardEditStartParams(
    val cardParams: PaymentMethodPayloadParams.BankCard
) : Serializable
