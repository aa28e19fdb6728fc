/*
 * Builds a Koin module for the confirmation screen. It holds a router singleton tied to a host
 * fragment and container id, and it registers coordinator dependencies under the ConfirmationPath
 * type qualifier.
 */
package ru.belnolor.confirmation.di

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import ru.belnolor.confirmation.navigation.ConfirmationPath
import ru.belnolor.confirmation.navigation.ConfirmationRouter
import ru.belnolor.confirmation.navigation.ConfirmationRouterImpl
import ru.belnolor.constructor_booking.navigation.ConstructorBookingRouter
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.debt.navigation.DebtsPayFeatureRouter
import ru.belnolor.quiz_api.navigation.QuizFeatureRouter
import ru.belnolor.restrictions.navigation.RestrictionsFragmentBuilder

object ConfirmationFeatureModule {

    fun createModule(
        fragment: () -> Fragment,
        containerId: () -> Int
    ): Module = module {
        // The fragment and containerId lambdas run when the router is first resolved, not when
        // createModule is called, so the host must be ready by then. Later lookups reuse that same
        // router.
        single<ConfirmationRouter> {
            ConfirmationRouterImpl(
                fragment = fragment(),
                containerId = containerId(),
                quizFeatureRouter = get<QuizFeatureRouter>(),
                restrictionsFromConfirmationBuilder = get<RestrictionsFragmentBuilder>(),
                constructorBookingRouter = get<ConstructorBookingRouter>(),
                debtsPayFeatureRouter = get<DebtsPayFeatureRouter>()
            )
        }
        CoordinatorDependencies.registerDependencies(this, TypeQualifier(ConfirmationPath::class))
    }
}
