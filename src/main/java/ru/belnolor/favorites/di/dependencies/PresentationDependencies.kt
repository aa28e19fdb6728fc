/*
 * Registers the favorites list and host view models as Koin factories, so each request creates a
 * new instance. Mappers and the analytics events object are built inline per view model, while the
 * repo, coordinator and other services come from the container.
 */
package ru.belnolor.favorites.di.dependencies

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.address.presentation.common.mapper.FavoriteSpecialAddressUiDataMapper
import ru.belnolor.favorites.data.analytics.FavoritesEvents
import ru.belnolor.favorites.navigation.FavoriteStartParams
import ru.belnolor.favorites.navigation.FavoritesPath
import ru.belnolor.favorites.presentation.FavoritesHostViewModel
import ru.belnolor.favorites.presentation.common.FavoriteAddressesUiDataMapper
import ru.belnolor.favorites.presentation.list.FavoritesListViewModel
import ru.belnolor.favorites.presentation.list.mapper.FavoriteDialogsMapper

internal object PresentationDependencies {

    fun registerViewModels(module: Module) = module.run {
        factory { createListViewModel() }
        // The host view model needs FavoriteStartParams passed as a parameter at resolution time;
        // the list view model takes none.
        factory { (startParams: FavoriteStartParams) -> createHostViewModel(startParams) }
    }

    /**
     * The coordinator is fetched with the FavoritesPath type qualifier registered in
     * NavigationDependencies; without that registration Koin cannot resolve it.
     */
    private fun Scope.createListViewModel(): FavoritesListViewModel = FavoritesListViewModel(
        repo = get(),
        eventObserver = get(),
        uiDataMapper = FavoriteAddressesUiDataMapper(
            FavoriteSpecialAddressUiDataMapper(
                resourceManager = get()
            )
        ),
        coordinator = get(TypeQualifier(FavoritesPath::class)),
        errorMapper = get(),
        resourceManager = get(),
        dialogsMapper = FavoriteDialogsMapper(resourceManager = get()),
        titleMapper = get(),
        analytics = get(),
        events = FavoritesEvents(),
        dispatchers = get(),
        coroutineRunner = get(),
    )

    /**
     * Arguments are positional and untyped, so their order must match the FavoritesHostViewModel
     * constructor; the second one uses the FavoritesPath qualifier.
     */
    private fun Scope.createHostViewModel(startParams: FavoriteStartParams): FavoritesHostViewModel =
        FavoritesHostViewModel(
            startParams,
            get(),
            get(TypeQualifier(FavoritesPath::class)),
            get(),
            get(),
            get()
        )
}
