/*
 * Builds a Koin module that wires the bank-cards data layer: a repository over a
 * Retrofit-generated API and an entity mapper, plus a data interactor and a change interactor. The
 * repository and the change interactor are singletons in the Koin container. The data interactor
 * is a factory, so each request gets a new one that wraps the one shared repository. Retrofit is
 * not declared here and must be resolvable when the repository is first requested.
 */
package ru.belnolor.bank_cards.di.bank_cards

import org.koin.core.module.Module
import org.koin.core.scope.Scope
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

    fun createModule(): Module = module { declareDefinitions(this) }

    private fun declareDefinitions(module: Module) {

        // Factory: each get builds a new BankCardsDataInteractorImpl, but all of them receive the
        // same singleton repository.
        module.factory<BankCardsDataInteractor> {
            provideDataInteractor(this)
        }

        // Single: created on first resolution and reused for every later request in this
        // container.
        module.single<BankCardsRepo> {
            provideRepo(this)
        }

        // Singleton as well, so every consumer in the container, including both view models,
        // receives one shared instance.
        module.single<BankCardsChangeInteractor> {
            provideChangeInteractor(this)
        }

    }

    private fun provideDataInteractor(
        scope: Scope
    ): BankCardsDataInteractor {
        val repo = scope.get<BankCardsRepo>()
        return BankCardsDataInteractorImpl(
            repo = repo
        )
    }

    private fun provideRepo(
        scope: Scope
    ): BankCardsRepo {
        // Resolved lazily on first repository request; Koin throws a resolution error if no
        // Retrofit definition is loaded.
        val retrofit = scope.get<Retrofit>()
        return BankCardsRepoImpl(
            api = retrofit.create(BankCardsApi::class.java),
            cardsMapper = BankCardsEntityMapper()
        )
    }

    private fun provideChangeInteractor(
        scope: Scope
    ): BankCardsChangeInteractor {
        return BankCardsChangeInteractorImpl()
    }

}
