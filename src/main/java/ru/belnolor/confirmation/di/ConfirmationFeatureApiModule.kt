/*
 * Registers the Koin bindings this feature exposes. One ConfirmationParamsInteractor singleton is
 * bound as both publisher and observer, so both sides share a single flow. A new mapper is created
 * for each lookup.
 */
package ru.belnolor.confirmation.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.confirmation.data.interactor.ConfirmationParamsInteractor
import ru.belnolor.confirmation.data.mapper.CommonConfirmationDataDtoMapper
import ru.belnolor.confirmation.domain.interactor.ConfirmationParamsObserver
import ru.belnolor.confirmation.domain.interactor.ConfirmationParamsPublisher

object ConfirmationFeatureApiModule {

    operator fun invoke(): Module = module {
        single {
            ConfirmationParamsInteractor()
        } binds arrayOf(ConfirmationParamsPublisher::class, ConfirmationParamsObserver::class)
        factoryOf(::CommonConfirmationDataDtoMapper)
    }
}
