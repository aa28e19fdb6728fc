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

object NavigationDependencies {

    private fun createRouter(
        fragment: () -> Fragment,
        scope: Scope,
        holder: ParametersHolder
    ): PoiDetailsRouter =
        PoiDetailsRouterImpl(fragment())

    /**
     * The router is a single, so the fragment lambda runs once per loaded module and later lookups
     * reuse that router.
     */
    fun declareRouter(
        module: Module,
        fragment: () -> Fragment
    ) = module.single<PoiDetailsRouter> { createRouter(fragment, this, it) }
        .let {
            // Registers coordinator dependencies under the PoiDetailsPath type qualifier, which
            // PresentationDependencies uses to look up the Coordinator.
            CoordinatorDependencies.registerDependencies(module, TypeQualifier(PoiDetailsPath::class))
        }

}
