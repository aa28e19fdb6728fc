/*
 * Serves as the Koin definition for SystemBarsChanger, building it through an empty constructor
 * with no dependencies taken from the scope.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.utils.system_bars.SystemBarsChanger

class SystemBarsChangerDefinition : Function2<Scope, ParametersHolder, SystemBarsChanger> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SystemBarsChanger {
        return SystemBarsChanger()
    }
}
