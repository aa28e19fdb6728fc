/*
 * Registers factories for the damages UI data mapper and the damages view model. The first Koin
 * parameter, a start-params value, picks the view model: Data params build the data variant, and
 * Api params build the API variant, which also gets an interactor constructed inline. Both
 * variants take the coordinator stored under the damages path qualifier, which the navigation
 * registrar registers.
 */
package ru.belnolor.review.di.damages.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.review.data.interactor.ReviewDamagesInteractor
import ru.belnolor.review.navigation.ReviewDamagesPath
import ru.belnolor.review.navigation.params.ReviewDamagesStartParams
import ru.belnolor.review.presentation.damages.ReviewDamagesApiViewModel
import ru.belnolor.review.presentation.damages.ReviewDamagesDataViewModel
import ru.belnolor.review.presentation.damages.ReviewDamagesViewModel
import ru.belnolor.review.presentation.damages.mapper.ReviewDamagesUiDataMapper

internal object PresentationDependencies {

    private fun createUiDataMapper(
        scope: Scope,
        @Suppress("UNUSED_PARAMETER") parameters: ParametersHolder
    ): ReviewDamagesUiDataMapper {
        return ReviewDamagesUiDataMapper(
            scope.get(),
            scope.get()
        )
    }

    private fun createViewModel(
        scope: Scope,
        parameters: ParametersHolder
    ): ReviewDamagesViewModel {
        // The caller must pass the start params as the first value of parametersOf, or resolution
        // fails.
        val params: ReviewDamagesStartParams = parameters.component1()
        // The when has no else branch, so a new start-params subtype will not compile until it
        // gets a branch here.
        return when (params) {
            is ReviewDamagesStartParams.Data -> {
                ReviewDamagesDataViewModel(
                    scope.get(TypeQualifier(ReviewDamagesPath::class)),
                    scope.get(),
                    scope.get(),
                    params,
                    scope.get(),
                    scope.get(),
                    scope.get(),
                )
            }
            is ReviewDamagesStartParams.Api -> {
                ReviewDamagesApiViewModel(
                    scope.get(TypeQualifier(ReviewDamagesPath::class)),
                    scope.get(),
                    scope.get(),
                    params,
                    ReviewDamagesInteractor(scope.get(), scope.get()),
                    scope.get(),
                    scope.get(),
                    scope.get(),
                )
            }
        }
    }

    fun registerFactories(module: Module): KoinDefinition<ReviewDamagesViewModel> {
        module.factory { createUiDataMapper(this, it) }
        return module.factory { createViewModel(this, it) }
    }
}
