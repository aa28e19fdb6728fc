/*
 * Adds the b2b registration router to a Koin module and registers the coordinator dependencies
 * under the RegisterToB2bPath qualifier. It returns that coordinator definition.
 */
package ru.belnolor.b2b.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.b2b.navigation.RegisterToB2bPath
import ru.belnolor.b2b.navigation.RegisterToB2bRouter
import ru.belnolor.b2b.navigation.RegisterToB2bRouterImpl
import ru.belnolor.core.di.CoordinatorDependencies

internal object NavigationDependencies {

    fun Module.provideRouter(
        activity: () -> FragmentActivity
    ): KoinDefinition<*> {
        // The activity lambda runs only when Koin first builds this singleton, so the activity is
        // looked up at that point rather than when the module is declared.
        single<RegisterToB2bRouter> {
            RegisterToB2bRouterImpl(
                activity(),
                get()
            )
        }
        // RegisterToB2bViewModel resolves its coordinator with this same qualifier.
        return CoordinatorDependencies.registerDependencies(this, named<RegisterToB2bPath>())
    }
}
