/*
 * Registers the support router as a singleton made from the parent fragment and three starters. It
 * then passes the module to CoordinatorDependencies under a SupportPath type qualifier and returns
 * whatever definition that call produces.
 */
package ru.belnolor.support.di.dependencies

import androidx.fragment.app.Fragment
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.fos_api.navigation.FosStarter
import ru.belnolor.support.navigation.SupportPath
import ru.belnolor.support.navigation.SupportRouter
import ru.belnolor.support.navigation.SupportRouterImpl
import ru.belnolor.support.navigation.starter.FaqFromSupportStarter
import ru.belnolor.support.navigation.starter.HelpdeskFromSupportStarter

internal object NavigationDependencies {
    fun Module.declareRouter(parent: () -> Any): KoinDefinition<*> {
        // A single is created lazily, so parent() runs only on first resolution; a result that is
        // not a Fragment throws ClassCastException there.
        single<SupportRouter> {
            SupportRouterImpl(
                parent() as Fragment,
                get<FaqFromSupportStarter>(),
                get<HelpdeskFromSupportStarter>(),
                get<FosStarter>(),
            )
        }
        // This qualifier must match the one PresentationDependencies uses to fetch
        // Coordinator<SupportPath>.
        return CoordinatorDependencies.registerDependencies(this, TypeQualifier(SupportPath::class))
    }
}
