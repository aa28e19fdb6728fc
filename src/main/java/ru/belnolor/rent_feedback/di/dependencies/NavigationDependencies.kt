/*
 * Adds the screen's navigation definitions: a router bound to the parent fragment and coordinator
 * definitions keyed by RentFeedbackPath.
 */
package ru.belnolor.rent_feedback.di.dependencies

import androidx.fragment.app.Fragment
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.rent_feedback.navigation.RentFeedbackPath
import ru.belnolor.rent_feedback.navigation.RentFeedbackRouter
import ru.belnolor.rent_feedback.navigation.RentFeedbackRouterImpl

internal object NavigationDependencies {

    fun registerNavigationDefinitions(module: Module, parent: () -> Fragment): KoinDefinition<*> {
        // parent() runs only when the router is first resolved, and the single then keeps that
        // fragment.
        module.single<RentFeedbackRouter> {
            RentFeedbackRouterImpl(parent(), get())
        }
        // The qualifier keeps these coordinator definitions apart from ones registered for other
        // paths.
        return CoordinatorDependencies.registerDependencies(
            module = module,
            qualifier = TypeQualifier(RentFeedbackPath::class)
        )
    }
}
