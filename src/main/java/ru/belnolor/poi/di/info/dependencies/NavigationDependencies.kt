/*
 * Declares the routers for the POI details screen and the POI info sheet. Each router is a single
 * built from the fragment lambda when it resolves. It is paired with a coordinator registered
 * under a TypeQualifier on the path class, which is how each view model finds its Coordinator.
 */
package ru.belnolor.poi.di.info.dependencies

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.poi.navigation.PoiDetailsPath
import ru.belnolor.poi.navigation.PoiDetailsRouter
import ru.belnolor.poi.navigation.PoiDetailsRouterImpl
import ru.belnolor.poi.navigation.info.PoiInfoPath
import ru.belnolor.poi.navigation.info.PoiInfoRouter
import ru.belnolor.poi.navigation.info.PoiInfoRouterImpl

object NavigationDependencies {

    /**
     * The fragment lambda is invoked here, at resolution time, not when the module is built.
     */
    private fun createRouter(
        fragment: () -> Fragment,
        scope: Scope,
        holder: ParametersHolder
    ): PoiDetailsRouter =
        PoiDetailsRouterImpl(fragment())

    fun declareRouter(
        module: Module,
        fragment: () -> Fragment
    ) = module.single<PoiDetailsRouter> { createRouter(fragment, this, it) }
        .let {
            // The same TypeQualifier(PoiDetailsPath::class) is used by PresentationDependencies to
            // get Coordinator<PoiDetailsPath>, so the two must change together.
            CoordinatorDependencies.registerDependencies(module, TypeQualifier(PoiDetailsPath::class))
        }

    /**
     * The POI info sheet's router (a single over the fragment) and its coordinator, under the
     * PoiInfoPath type qualifier the sheet's router plugin and view model look up.
     */
    fun registerDefinitions(
        module: Module,
        fragment: () -> Fragment
    ) = module.single<PoiInfoRouter> { PoiInfoRouterImpl(fragment()) }
        .let { CoordinatorDependencies.registerDependencies(module, TypeQualifier(PoiInfoPath::class)) }
}
