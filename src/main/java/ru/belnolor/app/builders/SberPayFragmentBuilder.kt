/*
 * Provides the SberPay screen to both the bank-cards and registration navigation contracts. Both
 * go through one build method, which passes SberPayStartParams to SberPayFragment.newInstance.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.bank_cards.navigation.bank_cards.builder.SberPayFromBankCardsFragmentBuilder
import ru.belnolor.registration.navigation.builder.SberPayFromRegistrationFragmentBuilder
import ru.belnolor.sberpay.navigation.SberPayStartParams
import ru.belnolor.sberpay.ui.SberPayFragment

class SberPayFragmentBuilder : SberPayFromBankCardsFragmentBuilder,
    SberPayFromRegistrationFragmentBuilder {

    override fun build(params: SberPayStartParams): Fragment = SberPayFragment.newInstance(params)
}
