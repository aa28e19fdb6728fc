/*
 * Wires tutorial navigation into a Koin module: it registers a single router built around the
 * parent fragment, plus coordinator dependencies keyed by the TutorialPath type qualifier.
 */
package ru.belnolor.tutorial.di.dependencies

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.tutorial.router.TutorialPath
import ru.belnolor.tutorial.router.TutorialRouter
import ru.belnolor.tutorial.router.TutorialRouterImpl

internal object NavigationDependencies {

    private fun createRouter(
        parent: () -> Fragment,
        scope: Scope,
        holder: ParametersHolder
    ): TutorialRouter {
        // parent() runs here, so the fragment is fetched only when the router is first resolved,
        // not at registration.
        return TutorialRouterImpl(parent())
    }

    fun registerRouter(module: Module, parent: () -> Fragment) = module.run {
        single(definition = { createRouter(parent, this, it) })
        CoordinatorDependencies.registerDependencies(
            module = this,
            qualifier = TypeQualifier(TutorialPath::class)
        )
    }
}
