/*
 * Registers the story view model as a Koin factory that receives its start params at injection
 * time and pulls every other dependency from the graph.
 */
package ru.belnolor.poi.di.story.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.poi.navigation.story.PoiStoryPath
import ru.belnolor.poi.navigation.story.PoiStoryStartParams
import ru.belnolor.poi.presentation.story.PoiStoryViewModel

object PresentationDependencies {

    /**
     * Each resolution builds a new view model, and callers must pass a PoiStoryStartParams as the
     * first parameter or the destructuring fails.
     */
    internal fun inject(module: Module): KoinDefinition<PoiStoryViewModel> =
        module.factory<PoiStoryViewModel> { (params: PoiStoryStartParams) ->
            PoiStoryViewModel(
                coroutineRunner = get(),
                dispatchersProvider = get(),
                params = params,
                coordinator = get(TypeQualifier(PoiStoryPath::class)),
                poiInteractor = get(),
                poiInvalidationTrigger = get(),
                errorUiMapper = get(),
            )
        }
}
