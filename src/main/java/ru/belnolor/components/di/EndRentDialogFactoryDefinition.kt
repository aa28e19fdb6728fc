/*
 * Builds an EndRentDialogFactory for Koin, passing one dependency that is looked up in the scope
 * by its constructor parameter type.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.dialog_factory.EndRentDialogFactory

class EndRentDialogFactoryDefinition : Function2<Scope, ParametersHolder, EndRentDialogFactory> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): EndRentDialogFactory {
        return EndRentDialogFactory(scope.get())
    }
}
