/*
 * Registers the prolong data layer in a Koin module. It adds a Retrofit under the prolong
 * qualifier with the confirmation payment adapter factories, an API service created from that
 * Retrofit, and a ProlongInteractor factory. Koin runs these lambdas lazily, so the API can be
 * declared before the Retrofit it reads.
 */
package ru.belnolor.confirmation_prolong.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import retrofit2.Retrofit
import ru.belnolor.confirmation.di.ConfirmationPaymentAdapterProvider
import ru.belnolor.confirmation.di.ConfirmationPaymentMethodsItemsAdapterProvider
import ru.belnolor.confirmation_prolong.data.api.ProlongConfirmationApi
import ru.belnolor.confirmation_prolong.data.interactor.ProlongInteractor
import ru.belnolor.confirmation_prolong.data.mapper.ProlongDtoMapper
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies

object DomainDependencies {

    /**
     * Returns the definition from the last registration, which is the interactor's.
     */
    fun registerDependencies(module: Module): KoinDefinition<ProlongInteractor> = with(module) {
        registerNetworkDependencies()
        registerInteractor()
    }

    private fun Module.registerNetworkDependencies() {
        single<ProlongConfirmationApi> {
            // This qualifier must match the one passed to declareNetworkModule below, or get finds
            // no Retrofit to create the API from.
            get<Retrofit>(NetworkQualifiers.prolongQualifier).create(ProlongConfirmationApi::class.java)
        }

        // Retrofit for the prolong qualifier, with the confirmation payment type adapters
        NetworkDependencies.declareNetworkModule(
            module = this,
            qualifier = NetworkQualifiers.prolongQualifier,
            additionalFactories = listOf(
                ConfirmationPaymentAdapterProvider.createAdapterFactory(),
                ConfirmationPaymentMethodsItemsAdapterProvider.createAdapterFactory()
            )
        )
    }

    private fun Module.registerInteractor(): KoinDefinition<ProlongInteractor> =
        factory {
            ProlongInteractor(
                api = get(),
                dtoMapper = ProlongDtoMapper(
                    resourceManager = get(),
                    jsonReader = get(),
                    commonDataMapper = get()
                )
            )
        }
}
