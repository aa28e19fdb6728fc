/*
 * Registers the data layer as Koin singletons, so the API, repository and mappers each exist once
 * per container.
 */
package ru.belnolor.wallet_history.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import retrofit2.Retrofit
import ru.belnolor.wallet_history.data.api.WalletsApi
import ru.belnolor.wallet_history.data.mapper.WalletHistoryRequestMapper
import ru.belnolor.wallet_history.data.mapper.WalletHistoryResponseMapper
import ru.belnolor.wallet_history.domain.repo.WalletHistoryRepo
import ru.belnolor.wallet_history.domain.repo.WalletHistoryRepoImpl

object DataDependencies {
    fun Module.registerDefinitions(): KoinDefinition<WalletHistoryResponseMapper> {
        single {
            get<Retrofit>().create(WalletsApi::class.java)
        }
        // Resolves the API and both mappers by type; singles are created lazily, so registering
        // the mappers after this line is fine.
        single<WalletHistoryRepo> { WalletHistoryRepoImpl(get(), get(), get()) }
        single { WalletHistoryRequestMapper() }
        return single { WalletHistoryResponseMapper() }
    }
}
