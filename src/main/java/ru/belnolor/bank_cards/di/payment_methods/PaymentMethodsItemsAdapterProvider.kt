/*
 * Builds a Gson runtime type adapter factory so that JSON for the abstract PaymentMethodItemDto is
 * read into one of six concrete DTOs, picked by a string label in the payload. The feature API
 * module passes this factory to the payment-methods network stack.
 */
package ru.belnolor.bank_cards.di.payment_methods

import ru.belnolor.bank_cards.dto.PaymentMethodCardDto
import ru.belnolor.bank_cards.dto.PaymentMethodItemDto
import ru.belnolor.bank_cards.dto.PaymentMethodListItemDto
import ru.belnolor.bank_cards.dto.PaymentMethodPromisedPaymentDto
import ru.belnolor.bank_cards.dto.PaymentMethodSberPayDto
import ru.belnolor.bank_cards.dto.PaymentMethodSduiListItemDto
import ru.belnolor.bank_cards.dto.PaymentMethodWalletDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

object PaymentMethodsItemsAdapterProvider {

    /**
     * Each label maps to exactly one class; for example, an item labelled "card" becomes
     * PaymentMethodCardDto, and "promisedPayment" becomes PaymentMethodPromisedPaymentDto.
     */
    fun createAdapterFactory() =
        RuntimeTypeAdapterFactory
            .of(PaymentMethodItemDto::class.java)
            .registerSubtype(PaymentMethodWalletDto::class.java, "wallet")
            .registerSubtype(PaymentMethodCardDto::class.java, "card")
            .registerSubtype(PaymentMethodSberPayDto::class.java, "sberPay")
            .registerSubtype(PaymentMethodListItemDto::class.java, "listItem")
            .registerSubtype(PaymentMethodSduiListItemDto::class.java, "sduiListItem")
            .registerSubtype(PaymentMethodPromisedPaymentDto::class.java, "promisedPayment")
}
