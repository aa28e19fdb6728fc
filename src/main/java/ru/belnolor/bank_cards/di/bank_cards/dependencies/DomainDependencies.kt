/*
 * Registers bank-cards analytics events as a Koin factory, so each resolution yields a new
 * BankCardsEventsImpl.
 */
package ru.belnolor.bank_cards.di.bank_cards.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.bank_cards.data.analytics.BankCardsEventsImpl
import ru.belnolor.bank_cards.domain.analytics.BankCardsEvents

object DomainDependencies {

    fun declareDependencies(module: Module): KoinDefinition<BankCardsEvents> {
        // The returned definition lets a caller attach further options, such as bindings.
        return module.factory<BankCardsEvents> {
           provideEvents()
        }
    }

    private fun provideEvents(): BankCardsEvents = BankCardsEventsImpl()
}
