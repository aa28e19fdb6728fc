/*
 * Declares the stories feature's Koin bindings. The API, interactor, appearance manager,
 * initializer and manager provider are singles, and StoryManager, the worker and the error mapper
 * are factories. createModule takes the string resource id of the SDK API key. Retrofit, the
 * language and user id providers, ResourceManager and the deeplink handlers are resolved from the
 * container.
 */
package ru.belnolor.stories.di

import com.inappstory.sdk.AppearanceManager

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

import retrofit2.Retrofit

import ru.belnolor.stories.StoriesInitializer
import ru.belnolor.stories.StoriesWorker
import ru.belnolor.stories.StoryManagerImpl
import ru.belnolor.stories.data.api.InAppStoriesApi
import ru.belnolor.stories.data.interactor.StoriesInteractorImpl
import ru.belnolor.stories.data.interactor.StoryManagerProvider
import ru.belnolor.stories.data.mapper.InAppStoriesDtoToEntityMapper
import ru.belnolor.stories.data.mapper.StoriesErrorMapper
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.stories.domain.interactor.StoryManager
import ru.belnolor.util.domain.ResourceManager

object StoriesFeatureApiModule {

    fun createModule(apiKeyResId: Int) = module {
        defineBeans(apiKeyResId)
    }

    private fun Module.defineBeans(apiKeyResId: Int) {
        single<InAppStoriesApi> {
            // Retrofit builds the interface implementation with the base URL and converters of the
            // injected Retrofit instance.
            get<Retrofit>().create(InAppStoriesApi::class.java)
        }
        single<StoriesInteractor> {
            StoriesInteractorImpl(
                api = get(),
                mapper = InAppStoriesDtoToEntityMapper(),
                languageProvider = get(),
                userIdProvider = get(),
                storyManagerProvider = get(),
            )
        }
        single<AppearanceManager> { AppearanceManager.getCommonInstance() }
        single<StoriesInitializer> {
            StoriesInitializer(
                apiKey = androidContext().getString(apiKeyResId),
                userIdProvider = get()
            )
        }
        // The interactor, StoryManagerImpl and StoriesWorker all share this one provider.
        single<StoryManagerProvider> { StoryManagerProvider() }
        // Each get on a factory returns a new instance, unlike the singles above.
        factory<StoryManager> {
            StoryManagerImpl(
                storyManagerProvider = get()
            )
        }
        factory<StoriesWorker> {
            StoriesWorker(
                appearanceManager = get(),
                deeplinkParser = get(),
                deeplinkRouter = get(),
                errorMapper = get(),
                storyManagerProvider = get(),
            )
        }
        factory { StoriesErrorMapper(get<ResourceManager>()) }
    }
}
