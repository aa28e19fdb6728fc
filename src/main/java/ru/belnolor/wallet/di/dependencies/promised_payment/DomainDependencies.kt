/*
 * Registers the promised-payment repository in a Koin module as a singleton. It resolves the API
 * and toast mapper from the graph and builds the DTO mapper inline from two resolved mappers.
 */
package ru.belnolor.wallet.di.dependencies.promised_payment

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.wallet.data.mapper.PromisedPaymentDtoMapper
import ru.belnolor.wallet.data.repo.PromisedPaymentRepository

internal object DomainDependencies {

    fun Module.defineRepository(): KoinDefinition<PromisedPaymentRepository> {
        return single {
            PromisedPaymentRepository(
                balanceApi = get(),
                toastMapper = get(),
                promisedPaymentMapper = PromisedPaymentDtoMapper(
                    moduleMapper = get(),
                    buttonMapper = get(),
                )
            )
        }
    }
}
