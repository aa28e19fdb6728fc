/*
 * Builds the Koin module for tutorial data. It registers a singleton Retrofit service and a
 * singleton interactor, which is wired by hand over a repository and a mapper.
 */
package ru.belnolor.tutorial.di

import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create
import ru.belnolor.tutorial.data.TutorialApi
import ru.belnolor.tutorial.data.TutorialRepoImpl
import ru.belnolor.tutorial.data.mapper.StoryToEntityMapperImpl
import ru.belnolor.tutorial.domain.TutorialInteractor
import ru.belnolor.tutorial.domain.TutorialInteractorImpl

object TutorialFeatureApiModule {

    fun createModule() = module {
        registerDependencies()
    }

    private fun Module.registerDependencies() {
        single<TutorialApi> {
            // Requires a Retrofit instance registered in another loaded module, and create()
            // infers the service type from the declared single type.
            get<Retrofit>().create()
        }
        single<TutorialInteractor> {
            // The repository and mapper are built inline, so they cannot be resolved on their own
            // and live as long as this singleton.
            TutorialInteractorImpl(
                repo = TutorialRepoImpl(
                    api = get(),
                    storyToEntityMapper = StoryToEntityMapperImpl(
                        apiUrlProvider = get(),
                        resourceManager = get(),
                    )
                )
            )
        }
    }
}
