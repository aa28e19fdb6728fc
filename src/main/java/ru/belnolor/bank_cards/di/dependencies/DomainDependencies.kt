/*
 * Adds Koin factories for the bank-card analytics events and interactor to a module, and returns
 * the interactor's definition so the caller can configure it further.
 */
package ru.belnolor.bank_cards.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.bank_cards.data.analytics.BankCardsEventsImpl
import ru.belnolor.bank_cards.data.interactor.BankCardsInteractorImpl
import ru.belnolor.bank_cards.domain.analytics.BankCardsEvents
import ru.belnolor.bank_cards.domain.interactor.BankCardsInteractor

object DomainDependencies {

    fun Module.inject(): KoinDefinition<BankCardsInteractor> {
        factory<BankCardsEvents> { BankCardsEventsImpl() }
        // Both constructor arguments are resolved through get() only when an interactor is
        // requested, so their definitions must exist somewhere in the loaded Koin graph.
        return factory<BankCardsInteractor> {
            BankCardsInteractorImpl(
                bankCardsRepo = get(),
                bankCardsChangeInteractor = get()
            )
        }
    }
}
