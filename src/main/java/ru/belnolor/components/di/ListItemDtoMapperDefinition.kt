/*
 * Assembles a ListItemDtoMapper for Koin from eight scope lookups: action, colour, icon, badge and
 * control mappers, plus resources and a field serializer.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.data.mapper.sdui.ListItemDtoMapper

class ListItemDtoMapperDefinition : Function2<Scope, ParametersHolder, ListItemDtoMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ListItemDtoMapper {
        // Arguments resolve in source order, so a gap in the graph surfaces at the first missing
        // type. Badge and icon mappers come from their own definitions when those are registered.
        return ListItemDtoMapper(
            actionMapper = scope.get(),
            resourceManager = scope.get(),
            colorsDtoMapper = scope.get(),
            iconDtoMapper = scope.get(),
            badgeDtoMapper = scope.get(),
            controlSwitchDtoMapper = scope.get(),
            controlActionDtoMapper = scope.get(),
            fieldSerializer = scope.get(),
        )
    }
}
