/*
 * Builds a Gson runtime type adapter factory for PaymentMethodItemDto that picks each item's
 * concrete subclass from its type label, the string given with each class. The confirmation mapper
 * later branches on these subclasses to build list items.
 */
package ru.belnolor.confirmation.di

import ru.belnolor.bank_cards.dto.PaymentMethodCardDto
import ru.belnolor.bank_cards.dto.PaymentMethodItemDto
import ru.belnolor.bank_cards.dto.PaymentMethodListItemDto
import ru.belnolor.bank_cards.dto.PaymentMethodPromisedPaymentDto
import ru.belnolor.bank_cards.dto.PaymentMethodSberPayDto
import ru.belnolor.bank_cards.dto.PaymentMethodSduiListItemDto
import ru.belnolor.bank_cards.dto.PaymentMethodWalletDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

object ConfirmationPaymentMethodsItemsAdapterProvider {

    fun createAdapterFactory(): RuntimeTypeAdapterFactory<*> =
        RuntimeTypeAdapterFactory.of(PaymentMethodItemDto::class.java)
            .registerSubtype(PaymentMethodWalletDto::class.java, "wallet")
            .registerSubtype(PaymentMethodCardDto::class.java, "card")
            .registerSubtype(PaymentMethodSberPayDto::class.java, "sberPay")
            .registerSubtype(PaymentMethodListItemDto::class.java, "listItem")
            .registerSubtype(PaymentMethodSduiListItemDto::class.java, "sduiListItem")
            .registerSubtype(PaymentMethodPromisedPaymentDto::class.java, "promisedPayment")
}
