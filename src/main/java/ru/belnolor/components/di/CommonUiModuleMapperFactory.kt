/*
 * Assembles CommonUiModuleMapper from the list-item, chips and FAQ mappers that
 * ListItemUiMapperFactory, ChipsUiMapperFactory and FaqUiDataMapperFactory provide to the same
 * Koin scope.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.CommonUiModuleMapper

object CommonUiModuleMapperFactory : (Scope, ParametersHolder) -> CommonUiModuleMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CommonUiModuleMapper {
        return CommonUiModuleMapper(
            listItemUiMapper = scope.get(),
            chipsUiMapper = scope.get(),
            faqUiDataMapper = scope.get()
        )
    }
}
