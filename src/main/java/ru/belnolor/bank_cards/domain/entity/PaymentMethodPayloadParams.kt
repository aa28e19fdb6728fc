/*
 * Java-serializable payload of a type string and optional card details, null by default.
 */
package ru.belnolor.bank_cards.domain.entity

import java.io.Serializable

data class PaymentMethodPayloadParams(
    val type: String,
    val bankCard: BankCard? = null
) : Serializable {

    /**
     * Also Serializable, since the outer payload holds it.
     */
    data class BankCard(
        val cardId: String,
        val title: String,
        val isMain: Boolean
    ) : Serializable

}
