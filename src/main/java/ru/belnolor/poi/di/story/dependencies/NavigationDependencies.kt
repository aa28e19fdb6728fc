/*
 * Registers the story screen's router and its coordinator in a Koin module, and the view model
 * later resolves that coordinator by the same PoiStoryPath qualifier.
 */
package ru.belnolor.poi.di.story.dependencies

import androidx.fragment.app.Fragment
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.poi.navigation.story.PoiStoryPath
import ru.belnolor.poi.navigation.story.PoiStoryRouter
import ru.belnolor.poi.navigation.story.PoiStoryRouterImpl

object NavigationDependencies {

    fun inject(module: Module, parent: () -> Fragment): KoinDefinition<*> {
        // single keeps one router per Koin context, so parent() runs once, on first resolution,
        // and that fragment stays bound to the router.
        module.single<PoiStoryRouter> {
            PoiStoryRouterImpl(
                parent = parent(),
                storiesFromPoiStarter = get()
            )
        }
        // Coordinator for the story screen is bound under the PoiStoryPath type qualifier
        return CoordinatorDependencies.registerDependencies(module, TypeQualifier(PoiStoryPath::class))
    }
}
