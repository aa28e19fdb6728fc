/*
 * Registers the drawer screen's view model and its items mapper as Koin factories. The view model
 * takes most collaborators from the container, builds its head, background and user-type mappers
 * and its events object directly, and finds its coordinator through the DrawerPath type qualifier.
 * That coordinator definition must therefore be loaded in the same Koin graph.
 */
package ru.belnolor.drawer.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.drawer.data.analytics.DrawerEventsImpl
import ru.belnolor.drawer.navigation.DrawerPath
import ru.belnolor.drawer.presentation.DrawerViewModel
import ru.belnolor.drawer.presentation.mapper.DrawerBackgroundMapper
import ru.belnolor.drawer.presentation.mapper.DrawerHeadUiMapper
import ru.belnolor.drawer.presentation.mapper.DrawerItemsUIMapper
import ru.belnolor.drawer.presentation.mapper.DrawerUserTypeUiMapper

internal object PresentationDependencies {

    /**
     * run returns its last expression, so only the DrawerItemsUIMapper definition is returned; the
     * view model's definition is not.
     */
    fun registerDefinitions(moduleDeclaration: Module): KoinDefinition<DrawerItemsUIMapper> {
        return moduleDeclaration.run {
            // Each resolution builds a new DrawerViewModel, and with it a new DrawerHeadUiMapper,
            // DrawerBackgroundMapper and DrawerEventsImpl, so view models never share these.
            factory {
                DrawerViewModel(
                    profileInteractor = get(),
                    headUiMapper = DrawerHeadUiMapper(),
                    userTypeChangeRequester = get(),
                    userTypeUiMapper = DrawerUserTypeUiMapper(get()),
                    drawerItemsUiMapper = get(),
                    backgroundMapper = DrawerBackgroundMapper(),
                    b2bInteractor = get(),
                    debtsUnpaidObserver = get(),
                    coordinator = get(TypeQualifier(DrawerPath::class)),
                    errorUiMapper = get(),
                    analytics = get(),
                    drawerEvents = DrawerEventsImpl(),
                    commonActionProcessor = get(),
                    dispatchersProvider = get(),
                    coroutineRunner = get(),
                    walletBalanceProvider = get(),
                    walletBalanceRefresher = get(),
                    activityManager = get(),
                    chatStatsObserver = get(),
                    menuStatePublisher = get(),
                )
            }
            // Because this is a factory, each DrawerViewModel built above gets its own
            // DrawerItemsUIMapper through its drawerItemsUiMapper get().
            factory {
                DrawerItemsUIMapper(
                    menuStateObserver = get(),
                    resourceManager = get(),
                    appInfoProvider = get(),
                    walletBalanceProvider = get(),
                )
            }
        }
    }
}
