/*
 * Registers the drawer's router in a Koin module as a singleton built from the host activity and
 * the per-screen starters, builder and debug router resolved from the container, then registers a
 * coordinator under the DrawerPath type qualifier. The activity lambda runs only when the router
 * is first resolved, not at registration. The returned definition belongs to the coordinator, not
 * the router.
 */
package ru.belnolor.drawer.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.debug.navigation.DebugFeatureRouter
import ru.belnolor.drawer.navigation.DrawerPath
import ru.belnolor.drawer.navigation.DrawerRouter
import ru.belnolor.drawer.navigation.DrawerRouterImpl
import ru.belnolor.drawer.navigation.builder.RideMinutesFromDrawerFragmentBuilder
import ru.belnolor.drawer.navigation.starter.BonusFromMainStarter
import ru.belnolor.drawer.navigation.starter.FaqFromMainStarter
import ru.belnolor.drawer.navigation.starter.InfoFromMainStarter
import ru.belnolor.drawer.navigation.starter.PackagesFromMainStarter
import ru.belnolor.drawer.navigation.starter.RatingFromMainStarter
import ru.belnolor.drawer.navigation.starter.RegisterToB2bFromMainStarter
import ru.belnolor.drawer.navigation.starter.RentsHistoryFromMainStarter
import ru.belnolor.drawer.navigation.starter.SettingsFromMainStarter
import ru.belnolor.drawer.navigation.starter.ShakerPrizesFromMainStarter
import ru.belnolor.drawer.navigation.starter.SupportFromDrawerStarter
import ru.belnolor.drawer.presentation.router.starters.NewsFromDrawerStarter

internal object NavigationDependencies {

    /**
     * Callers that chain options on the returned KoinDefinition configure the coordinator; the
     * router definition is not exposed.
     */
    fun registerDrawerRouter(
        moduleDeclaration: Module,
        activity: () -> FragmentActivity,
    ): KoinDefinition<*> {
        // As a Koin single, the router is created once on first resolution and reused after that,
        // so activity() is called once and later activities are never passed in.
        moduleDeclaration.single<DrawerRouter> {
            // Arguments are positional and must follow DrawerRouterImpl's constructor order; any
            // get whose type has no definition in the loaded modules fails when the router is
            // first resolved.
            DrawerRouterImpl(
                activity(),
                get<InfoFromMainStarter>(),
                get<RentsHistoryFromMainStarter>(),
                get<SettingsFromMainStarter>(),
                get<FaqFromMainStarter>(),
                get<RegisterToB2bFromMainStarter>(),
                get<PackagesFromMainStarter>(),
                get<BonusFromMainStarter>(),
                get<RatingFromMainStarter>(),
                get<SupportFromDrawerStarter>(),
                get<NewsFromDrawerStarter>(),
                get<ShakerPrizesFromMainStarter>(),
                get<RideMinutesFromDrawerFragmentBuilder>(),
                get<DebugFeatureRouter>(),
            )
        }
        // Coordinator for the drawer, qualified by its navigation path
        return CoordinatorDependencies.registerDependencies(moduleDeclaration, TypeQualifier(DrawerPath::class))
    }
}
