/*
 * Builds a CommonDialogsUiMapper for Koin, pulling a resource manager, a button style provider and
 * a spannable builder from the scope.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.CommonDialogsUiMapper

class CommonDialogsUiMapperDefinition : Function2<Scope, ParametersHolder, CommonDialogsUiMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CommonDialogsUiMapper {
        // Types come from the constructor's parameters, so renaming a parameter is harmless but
        // changing its type changes which definition is looked up.
        return CommonDialogsUiMapper(
            resourceManager = scope.get(),
            actionButtonStyleProvider = scope.get(),
            spannableBuilder = scope.get(),
        )
    }
}
