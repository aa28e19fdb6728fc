/*
 * Creates FaqUiDataMapper from a button mapper and the resource manager, both resolved from the
 * scope. CommonUiBlockMapper and CommonUiModuleMapper receive it.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.faq.FaqUiDataMapper

object FaqUiDataMapperFactory : (Scope, ParametersHolder) -> FaqUiDataMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): FaqUiDataMapper {
        return FaqUiDataMapper(
            buttonUiMapper = scope.get(),
            resourceManager = scope.get()
        )
    }
}
