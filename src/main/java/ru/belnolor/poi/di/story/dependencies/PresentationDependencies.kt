package ru.belnolor.poi.di.story.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.poi.navigation.story.PoiStoryPath
import ru.belnolor.poi.navigation.story.PoiStoryStartParams
import ru.belnolor.poi.presentation.story.PoiStoryViewModel

object PresentationDependencies {

    fun inject(module: Module): KoinDefinition<PoiStoryViewModel> =
        module.factory<PoiStoryViewModel> { (params: PoiStoryStartParams) ->
            PoiStoryViewModel(
                runner = get(),
                provider = get(),
                params = params,
                coordinator = get(TypeQualifier(PoiStoryPath::class)),
                interactor = get(),
                invalidationTrigger = get(),
                errorUiMapper = get(),
            )
        }
}
