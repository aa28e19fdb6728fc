/*
 * Assembles CommonUiBlockMapper from ten dependencies resolved from the scope.
 * ModularErrorDialogMapperFactory and UiBlocksDialogHelperFactory both depend on the result.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper

object CommonUiBlockMapperFactory : (Scope, ParametersHolder) -> CommonUiBlockMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CommonUiBlockMapper {
        // Each scope.get() infers its type from the named constructor parameter it fills, and a
        // single missing definition makes the whole construction fail.
        return CommonUiBlockMapper(
            spaceBlockUiDataMapper = scope.get(),
            actionButtonUiBlockMapper = scope.get(),
            oldListItemUiBlockMapper = scope.get(),
            listItemUiBlockMapper = scope.get(),
            sectionMapper = scope.get(),
            resourceManager = scope.get(),
            faqUiDataMapper = scope.get(),
            badgeUiMapper = scope.get(),
            promoBannerUiBlockMapper = scope.get(),
            fuelLevelUiMapper = scope.get()
        )
    }
}
