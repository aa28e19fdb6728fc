/*
 * Assembles the Koin module that the wallet features share. It sets up a qualified network stack,
 * then builds the balance and bonus APIs from it, and the repositories, routers and state holders
 * on top of those. Most entries are singletons, so every consumer gets the same instance. Several
 * entries are also registered under more than one interface, so readers and writers of the same
 * state reach one object.
 */
package ru.belnolor.wallet.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.wallet.data.WalletItemsAdapterProvider
import ru.belnolor.wallet.data.WalletTypesAdapterProvider
import ru.belnolor.wallet.data.api.WalletBalanceApi
import ru.belnolor.wallet.data.api.WalletBonusApi
import ru.belnolor.wallet.data.mapper.WalletBalanceDtoMapper
import ru.belnolor.wallet.data.mapper.WalletDtoMapper
import ru.belnolor.wallet.data.repo.WalletBalanceRepo
import ru.belnolor.wallet.data.repo.WalletBonusRepositoryImpl
import ru.belnolor.wallet.domain.ProfileBonusUsageStateHolder
import ru.belnolor.wallet.domain.PromisedPaymentStateHolder
import ru.belnolor.wallet.domain.WalletBalanceInteractor
import ru.belnolor.wallet.domain.WalletBalanceProvider
import ru.belnolor.wallet.domain.WalletBalanceRefresher
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStateObserver
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStatePublisher
import ru.belnolor.wallet.domain.promised_payment.PromisedPaymentStateObserver
import ru.belnolor.wallet.domain.promised_payment.PromisedPaymentStatePublisher
import ru.belnolor.wallet.domain.repo.BonusStateRepository
import ru.belnolor.wallet.domain.repo.WalletBonusRepository
import ru.belnolor.wallet.navigation.PromisedPaymentFeatureRouter
import ru.belnolor.wallet.navigation.WalletFeatureRouter
import ru.belnolor.wallet.navigation.common.PromisedPaymentFeatureRouterImpl
import ru.belnolor.wallet.navigation.common.WalletFeatureRouterImpl

/**
 * Модуль фичи балансов.
 */
object WalletBalanceFeatureApiModule {

    private fun Module.registerDefinitions() {
        // Adds the network definitions to this same module under the wallet-bonus qualifier, with
        // two extra factories passed along. The Retrofit lookups below must use this exact
        // qualifier to resolve that instance.
        NetworkDependencies.declareNetworkModule(
            module = this,
            qualifier = NetworkQualifiers.walletBonusesQualifier,
            additionalFactories = listOf(
                WalletItemsAdapterProvider.createPromoItemTypeFactory(),
                WalletTypesAdapterProvider.createWalletTypeFactory(),
            )
        )
        // Retrofit builds the interface implementation once, and the singleton keeps it for later
        // lookups.
        single<WalletBalanceApi> {
            get<Retrofit>(NetworkQualifiers.walletBonusesQualifier).create(WalletBalanceApi::class.java)
        }
        single<WalletBonusApi> {
            get<Retrofit>(NetworkQualifiers.walletBonusesQualifier).create(WalletBonusApi::class.java)
        }
        // The DTO mapper is built here directly rather than taken from Koin, so each repository
        // holds its own mapper.
        single<WalletBalanceRepo> { WalletBalanceRepo(get(), WalletBalanceDtoMapper()) }
        // A single interactor instance is also exposed as provider and refresher, so a refresh
        // through one interface updates what the other provides.
        single<WalletBalanceInteractor> { WalletBalanceInteractor(get()) }
            .binds(arrayOf(
                WalletBalanceProvider::class,
                WalletBalanceRefresher::class))
        single<WalletFeatureRouter> { WalletFeatureRouterImpl() }
        // singleOf resolves every constructor parameter from Koin, so each one needs its own
        // definition somewhere in the graph.
        singleOf(::PromisedPaymentFeatureRouterImpl)
            .bind(PromisedPaymentFeatureRouter::class)
        // A factory, unlike the singles around it, creates a new mapper on every lookup, with five
        // dependencies resolved from Koin each time.
        factory<WalletDtoMapper> { WalletDtoMapper(get(), get(), get(), get(), get()) }
        // The bonus repository and the bonus state repository resolve to the same instance.
        singleOf(::WalletBonusRepositoryImpl)
            .binds(
                arrayOf(
                    WalletBonusRepository::class,
                    BonusStateRepository::class,
                )
            )
        // Observer and publisher share one holder, so values published through one are visible
        // through the other.
        singleOf(::PromisedPaymentStateHolder)
            .binds(arrayOf(
                PromisedPaymentStateObserver::class,
                PromisedPaymentStatePublisher::class,
            ))
        singleOf(::ProfileBonusUsageStateHolder)
            .binds(arrayOf(
                ProfileBonusUsageStateObserver::class,
                ProfileBonusUsageStatePublisher::class,
            ))
    }

    /**
     * Each call creates a new Module with new definitions.
     */
    fun createModule(): Module = module {
        registerDefinitions()
    }
}
