/*
 * Declares the Koin factory for AddressSearchViewModel, which takes its start params at resolution
 * time and resolves every other collaborator, including the interactors and search publisher
 * registered by the address feature module.
 */
package ru.belnolor.address.di.search

import org.koin.dsl.module
import ru.belnolor.address.data.mapper.SuggestionsEntityMapper
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.presentation.search.AddressSearchViewModel
import ru.belnolor.address.presentation.search.mapper.AddressSearchUiDataMapper
import ru.belnolor.util.domain.ResourceManager

object AddressSearchFeatureModule {

    fun createModule() = module {
        // The destructured lambda reads the first value passed through parametersOf, so callers
        // must supply an AddressSearchStartParams or resolution fails.
        factory { (startParams: AddressSearchStartParams) ->
            AddressSearchViewModel(
                uiDataMapper = provideAddressSearchUiDataMapper(get(), get()),
                getAddressSuggestionsInteractor = get(),
                addressInfoInteractor = get(),
                errorMapper = get(),
                addressSearchPublisher = get(),
                commonActionProcessor = get(),
                dispatchersProvider = get(),
                coroutineRunner = get(),
                params = startParams,
                savedStateHandle = get()
            )
        }
    }

    /**
     * The mapper is assembled here, not registered, so it exists only inside this view model.
     */
    private fun provideAddressSearchUiDataMapper(
        resourceManager: ResourceManager,
        suggestionsEntityMapper: SuggestionsEntityMapper
    ) = AddressSearchUiDataMapper(suggestionsEntityMapper, resourceManager)
}
