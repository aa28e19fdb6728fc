/*
 * Registers the feature's router and its coordinator definitions in the given module.
 */
package ru.belnolor.account_merge.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.account_merge.navigation.MergeAccountPath
import ru.belnolor.account_merge.navigation.MergeAccountRouter
import ru.belnolor.account_merge.navigation.MergeAccountRouterImpl
import ru.belnolor.core.di.CoordinatorDependencies

object NavigationDependencies {

    fun registerNavigationDefinitions(module: Module, activity: () -> FragmentActivity): KoinDefinition<*> {
        module.single<MergeAccountRouter> {
            // The activity lambda runs when this single is first resolved, so an activity must
            // exist then. The router keeps it for the container's lifetime.
            MergeAccountRouterImpl(activity(), get(), get())
        }
        // Coordinator definitions are keyed by the MergeAccountPath type qualifier, which the view
        // model uses to look up its coordinator.
        return CoordinatorDependencies.registerDependencies(module, TypeQualifier(MergeAccountPath::class))
    }
}
