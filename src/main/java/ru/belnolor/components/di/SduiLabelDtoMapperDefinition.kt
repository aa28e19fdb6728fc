/*
 * Gives Koin an SduiLabelDtoMapper whose sole constructor argument is fetched from the scope,
 * matched by the constructor parameter's type.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.data.mapper.SduiLabelDtoMapper

class SduiLabelDtoMapperDefinition : Function2<Scope, ParametersHolder, SduiLabelDtoMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SduiLabelDtoMapper {
        return SduiLabelDtoMapper(scope.get())
    }
}
