/*
 * Koin-style factory that builds a new FuelLevelUiMapper on every call, without using the scope or
 * parameters.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.belnolor.components.presentation.mapper.sdui.FuelLevelUiMapper

internal class FuelLevelUiMapperFactory :
    (Scope, ParametersHolder) -> FuelLevelUiMapper {

    override fun invoke(scope: Scope, holder: ParametersHolder): FuelLevelUiMapper =
        FuelLevelUiMapper()
}
