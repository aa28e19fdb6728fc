/*
 * Constructs a ListItemUiBlockMapper for Koin, resolving a component state mapper and a badge
 * mapper from the scope.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.sdui.ListItemUiBlockMapper

class ListItemUiBlockMapperDefinition : Function2<Scope, ParametersHolder, ListItemUiBlockMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ListItemUiBlockMapper {
        // Both arguments are simply resolved by type, so whichever ComponentStateUiMapper and
        // BadgeUiMapper definitions the scope holds are what gets injected.
        return ListItemUiBlockMapper(
            componentStateMapper = scope.get(),
            badgeMapper = scope.get(),
        )
    }
}
