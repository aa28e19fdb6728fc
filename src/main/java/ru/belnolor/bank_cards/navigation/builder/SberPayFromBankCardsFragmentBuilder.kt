/*
 * Single-method factory supplying the SberPay fragment that BankCardsRouterImpl adds over the bank
 * cards container.
 */
package ru.belnolor.bank_cards.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.sberpay.navigation.SberPayStartParams

fun interface SberPayFromBankCardsFragmentBuilder {

    fun build(params: SberPayStartParams): Fragment
}
