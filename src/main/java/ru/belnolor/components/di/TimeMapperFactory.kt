/*
 * Creates TimeMapper from one scope dependency. Because the argument is passed positionally, Koin
 * infers its type from the constructor parameter it fills.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.time.TimeMapper

object TimeMapperFactory : (Scope, ParametersHolder) -> TimeMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TimeMapper {
        return TimeMapper(scope.get())
    }
}
