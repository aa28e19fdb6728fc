/*
 * Declares the challenge shaker router as a singleton in a module supplied by the caller, then
 * registers coordinator dependencies in that module under a qualifier keyed by
 * ChallengeShakerPath.
 */
package ru.belnolor.challenge_shaker.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerPath
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerRouter
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerRouterImpl
import ru.belnolor.core.di.CoordinatorDependencies

object NavigationDependencies {

    fun declareRouter(
        module: Module,
        activity: () -> FragmentActivity,
        containerId: () -> Int
    ): KoinDefinition<*> {
        // The activity and container id lambdas are invoked only when the singleton is first
        // resolved, not when it is declared.
        module.single<ChallengeShakerRouter> {
            ChallengeShakerRouterImpl(
                activity.invoke(),
                containerId.invoke(),
                get()
            )
        }
        // The returned definition comes from registerDependencies, not from the router declaration
        // above.
        return CoordinatorDependencies.registerDependencies(module, TypeQualifier(ChallengeShakerPath::class))
    }
}
