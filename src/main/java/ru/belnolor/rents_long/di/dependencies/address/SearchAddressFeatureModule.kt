/*
 * Builds a Koin module for the address search screen. registerDefinitions adds one factory, keyed
 * by the RentsLongAddressSearchViewModel type, which calls createViewModel with the resolving
 * scope and the caller's parameters. The view model gets its start params from the first parameter
 * and its collaborators from the scope. The exception is the UI data mapper, which is built
 * directly.
 */
package ru.belnolor.rents_long.di.dependencies.address

import androidx.lifecycle.SavedStateHandle
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.address.domain.interactor.AddressInfoInteractor
import ru.belnolor.address.domain.interactor.AddressSearchPublisher
import ru.belnolor.address.domain.interactor.GetAddressSuggestionsInteractor
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.rents_long.presentation.address.search.RentsLongAddressSearchUiDataMapper
import ru.belnolor.rents_long.presentation.address.search.RentsLongAddressSearchViewModel
import ru.belnolor.rents_long_api.domain.interactor.SearchAddressInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager

object SearchAddressFeatureModule {

    private fun registerDefinitions(module: Module) {
        // A factory yields a new view model on each resolution, and the bound type is inferred
        // from createViewModel's return type.
        module.factory { params -> createViewModel(scope = this, params = params) }
    }

    /**
     * The start params must be the first injection parameter, and a SavedStateHandle must be
     * resolvable from the scope. The mapper is created per view model, so no instance is shared.
     */
    private fun createViewModel(
        scope: Scope,
        params: ParametersHolder
    ): RentsLongAddressSearchViewModel =
        RentsLongAddressSearchViewModel(
            startParams = params.elementAt<AddressSearchStartParams>(0, AddressSearchStartParams::class),
            savedStateHandle = scope.get<SavedStateHandle>(),
            searchAddressInteractor = scope.get<SearchAddressInteractor>(),
            getAddressSuggestionsInteractor = scope.get<GetAddressSuggestionsInteractor>(),
            addressInfoInteractor = scope.get<AddressInfoInteractor>(),
            errorMapper = scope.get<ErrorUiMapper>(),
            uiDataMapper = RentsLongAddressSearchUiDataMapper(
                resourceManager = scope.get<ResourceManager>()
            ),
            addressSearchPublisher = scope.get<AddressSearchPublisher>(),
            commonActionProcessor = scope.get<CommonActionProcessor>(),
            dispatchersProvider = scope.get<DispatchersProvider>(),
            coroutineRunner = scope.get<CoroutineRunner>()
        )

    fun createModule(): Module = module { registerDefinitions(this) }
}
