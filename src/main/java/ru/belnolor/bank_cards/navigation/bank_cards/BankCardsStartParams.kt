/*
 * Serializable launch argument that names the first bank-cards screen to open; Destination mirrors
 * the List, Add and PaymentMethods paths. Because both classes implement Serializable, nested
 * params must also be serializable for serialization to succeed.
 */
package ru.belnolor.bank_cards.navigation.bank_cards

import ru.belnolor.bank_cards.navigation.params.BankCardsListStartParams
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import java.io.Serializable

data class BankCardsStartParams(
    val destination: Destination,
) : Serializable {

    sealed class Destination : Serializable {

        data class CardsList(val params: BankCardsListStartParams?) : Destination()

        object CardAdd : Destination()

        data class PaymentMethods(
            val params: PaymentMethodsStartParams
        ) : Destination()
    }
}
