/*
 * Registers a Koin module whose only definition is a factory for the prolong constructor view
 * model, wired with dependencies resolved from the container.
 */
package ru.belnolor.constructor_prolong.di

import org.koin.core.module.Module
import org.koin.dsl.module

import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.constructor.data.api.ConstructorApi
import ru.belnolor.constructor.data.mapper.ConstructorDtoMapper
import ru.belnolor.constructor_prolong.data.interactor.ProlongConstructorInteractor
import ru.belnolor.constructor_prolong.navigation.ProlongConstructorStartParams
import ru.belnolor.constructor_prolong.presentation.ProlongConstructorViewModel
import ru.belnolor.insurance.navigation.InsuranceActionProcessor
import ru.belnolor.util.coroutine.CoroutineRunner

object ProlongConstructorFeatureModule {
    fun createModule() = module {
        defineViewModel()
    }

    private fun Module.defineViewModel() {
        // Because this is a factory, each resolution builds a new view model; the caller must pass
        // ProlongConstructorStartParams as the parameter, and the interactor is created inline
        // rather than resolved, so every view model gets its own.
        factory { (startParams: ProlongConstructorStartParams) ->
            ProlongConstructorViewModel(
                get<CoroutineRunner>(),
                startParams,
                ProlongConstructorInteractor(
                    get<ConstructorApi>(),
                    get<ConstructorDtoMapper>(),
                ),
                get<ErrorUiMapper>(),
                commonActionProcessor = get<CommonActionProcessor>(),
                insuranceActionProcessor = get<InsuranceActionProcessor>()
            )
        }
    }
}
