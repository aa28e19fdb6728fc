/*
 * Returns a TypedIconDtoMapper, which needs no dependencies, so the scope passed in is left
 * unread.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.data.mapper.TypedIconDtoMapper

object TypedIconDtoMapperFactory : (Scope, ParametersHolder) -> TypedIconDtoMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TypedIconDtoMapper {
        return TypedIconDtoMapper()
    }
}
