/*
 * Supplies Koin with an ActionButtonStyleMapper through the Scope-plus-parameters definition
 * shape, filling its single constructor argument from the scope by inferred type.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.ActionButtonStyleMapper

class ActionButtonStyleMapperDefinition : Function2<Scope, ParametersHolder, ActionButtonStyleMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ActionButtonStyleMapper {
        return ActionButtonStyleMapper(scope.get())
    }
}
