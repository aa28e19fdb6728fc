/*
 * Lets bank-card navigation get a SberPay screen fragment from SberPayStartParams without building
 * it itself.
 */
package ru.belnolor.bank_cards.navigation.bank_cards.builder

import androidx.fragment.app.Fragment
import ru.belnolor.sberpay.navigation.SberPayStartParams

interface SberPayFromBankCardsFragmentBuilder {
    fun build(sberPayStartParams: SberPayStartParams): Fragment
}
