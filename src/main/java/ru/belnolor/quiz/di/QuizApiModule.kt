/*
 * Koin module that wires the quiz networking and data layers. It first declares a network stack
 * under the quiz qualifier, adding the result adapter factory. It then builds the Retrofit API
 * from that stack. The repository, interactor and mappers are registered on top of it.
 */
package ru.belnolor.quiz.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.quiz.data.api.QuizApi
import ru.belnolor.quiz.data.interactor.SendQuizResultInteractorImpl
import ru.belnolor.quiz.data.mapper.QuizErrorDescriptionDtoToEntityMapperImpl
import ru.belnolor.quiz.data.mapper.QuizResultDtoToEntityMapper
import ru.belnolor.quiz.data.repo.SendQuizResultRepoImpl
import ru.belnolor.quiz.domain.analytics.QuizAnalyticEventsImpl
import ru.belnolor.quiz.domain.interactor.QuizResultInteractorImpl
import ru.belnolor.quiz.domain.interactor.SendQuizResultInteractor
import ru.belnolor.quiz.domain.repo.SendQuizResultRepo
import ru.belnolor.quiz.navigation.QuizFeatureRouterImpl
import ru.belnolor.quiz_api.data.analytics.QuizAnalyticEvents
import ru.belnolor.quiz_api.data.mapper.QuizErrorDescriptionDtoToEntityMapper
import ru.belnolor.quiz_api.domain.interactor.QuizResultInteractor
import ru.belnolor.quiz_api.navigation.QuizFeatureRouter

object QuizApiModule {

    fun createModule(): Module {
        return module {
            // The adapter factory lets Gson turn a JSON payload into the right QuizResultDto
            // subclass; without it, the API's polymorphic payload could not be parsed.
            NetworkDependencies.declareNetworkModule(
                module = this,
                qualifier = NetworkQualifiers.quizQualifier,
                additionalFactories = listOf(QuizResultsAdapterProvider.createAdapterFactory())
            )

            // The qualifier must match the one passed to declareNetworkModule, or a different
            // Retrofit instance would be injected.
            single<QuizApi> {
                get<Retrofit>(NetworkQualifiers.quizQualifier).create(QuizApi::class.java)
            }

            single<QuizResultInteractor> { QuizResultInteractorImpl() }

            // A factory gives each injection a new repository. Its mapper is built inline, and
            // get() resolves the error mapper registered further down.
            factory<SendQuizResultRepo> {
                SendQuizResultRepoImpl(
                    api = get(),
                    mapper = QuizResultDtoToEntityMapper(get())
                )
            }

            factory<SendQuizResultInteractor> {
                SendQuizResultInteractorImpl(repo = get())
            }

            factory<QuizErrorDescriptionDtoToEntityMapper> { QuizErrorDescriptionDtoToEntityMapperImpl() }

            factory<QuizAnalyticEvents> { QuizAnalyticEventsImpl() }

            // singleOf fills the router's constructor parameters from the graph and binds the
            // instance to the QuizFeatureRouter interface.
            singleOf(::QuizFeatureRouterImpl) bind QuizFeatureRouter::class
        }
    }
}
