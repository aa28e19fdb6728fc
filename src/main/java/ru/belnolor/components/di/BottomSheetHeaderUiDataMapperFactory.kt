/*
 * Builds a BottomSheetHeaderUiDataMapper when Koin asks for one. The mapper takes no dependencies,
 * so the scope is never queried.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper

/**
 * Implementing the (Scope, ParametersHolder) function type gives this object the same shape as a
 * Koin definition lambda.
 */
object BottomSheetHeaderUiDataMapperFactory :
    (Scope, ParametersHolder) -> BottomSheetHeaderUiDataMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BottomSheetHeaderUiDataMapper {
        return BottomSheetHeaderUiDataMapper()
    }
}
