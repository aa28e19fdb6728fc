/*
 * Registers FAQ navigation in a Koin module: a single FaqRouter built from the host activity and
 * container id, plus a coordinators provider qualified by the FaqPath type.
 */
package ru.belnolor.faq.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.faq.presentation.router.FaqPath
import ru.belnolor.faq.presentation.router.FaqRouter
import ru.belnolor.faq.presentation.router.FaqRouterImpl

object NavigationDependencies {

    /**
     * The lambdas run only when the router singleton is first resolved; the definition returned is
     * the coordinators provider's, not the router's.
     */
    fun Module.defineFaqRouter(
        parent: () -> FragmentActivity,
        containerId: () -> Int
    ): KoinDefinition<*> {
        single<FaqRouter> {
            FaqRouterImpl(
                host = parent(),
                containerId = containerId()
            )
        }
        return CoordinatorDependencies.run { defineCoordinatorsProvider(TypeQualifier(FaqPath::class)) }
    }
}
