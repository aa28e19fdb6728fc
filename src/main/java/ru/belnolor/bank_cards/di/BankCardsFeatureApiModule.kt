/*
 * Builds the Koin module for the card data layer. It holds one shared change interactor and one
 * repository that wraps the Retrofit BankCardsApi and a mapper. It also defines a data interactor,
 * created fresh for each request, on top of that repository.
 */
package ru.belnolor.bank_cards.di

import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.bank_cards.data.api.BankCardsApi
import ru.belnolor.bank_cards.data.interactor.BankCardsChangeInteractorImpl
import ru.belnolor.bank_cards.data.interactor.BankCardsDataInteractorImpl
import ru.belnolor.bank_cards.data.mapper.BankCardsEntityMapper
import ru.belnolor.bank_cards.data.repo.BankCardsRepoImpl
import ru.belnolor.bank_cards.domain.interactor.BankCardsChangeInteractor
import ru.belnolor.bank_cards.domain.interactor.BankCardsDataInteractor
import ru.belnolor.bank_cards.domain.repo.BankCardsRepo

object BankCardsFeatureApiModule {
    operator fun invoke(): Module {
        return module {
            single<BankCardsChangeInteractor> { BankCardsChangeInteractorImpl() }
            // A Retrofit definition must be registered in the same Koin application before this
            // single is first resolved.
            single<BankCardsRepo> {
                BankCardsRepoImpl(
                    get<Retrofit>().create(BankCardsApi::class.java),
                    BankCardsEntityMapper()
                )
            }
            // Each injection gets a new interactor, but all of them share the single repository.
            factory {
                BankCardsDataInteractorImpl(get<BankCardsRepo>()) as BankCardsDataInteractor
            }
        }
    }
}
