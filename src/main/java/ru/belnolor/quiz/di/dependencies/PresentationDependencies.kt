/*
 * Registers factories for the quiz screen view models, each taking its start params as a Koin
 * parameter destructured in the lambda. Each view model gets the coordinator looked up with the
 * QuizPath type qualifier, so that qualifier must match the one used at coordinator registration.
 * The other arguments are resolved by type through get(), so each position must hold a type the
 * container can supply for that constructor parameter.
 */
package ru.belnolor.quiz.di.dependencies

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.quiz.domain.interactor.SendQuizResultInteractor
import ru.belnolor.quiz.navigation.QuizPath
import ru.belnolor.quiz.navigation.param.QuizDescriptionStartParams
import ru.belnolor.quiz.navigation.param.QuizFormTaskStartParams
import ru.belnolor.quiz.navigation.param.QuizNumberTaskStartParams
import ru.belnolor.quiz.presentation.QuizDialogMapper
import ru.belnolor.quiz.presentation.description.state.QuizDescriptionViewModel
import ru.belnolor.quiz.presentation.dialogs.QuizDialogViewModel
import ru.belnolor.quiz.presentation.form_task.state.QuizFormTaskViewModel
import ru.belnolor.quiz.presentation.number_task.state.QuizNumberTaskViewModel
import ru.belnolor.quiz_api.data.analytics.QuizAnalyticEvents
import ru.belnolor.quiz_api.domain.interactor.QuizResultInteractor
import ru.belnolor.quiz_api.navigation.QuizDialogStartParams

internal object PresentationDependencies {

    fun registerViewModels(module: Module) = with(module) {
        // Each request yields a new view model, and the caller must supply parameters because the
        // destructuring reads the first one as the start params.
        factory { (params: QuizDescriptionStartParams) ->
            QuizDescriptionViewModel(params, get(TypeQualifier(QuizPath::class)), get(), get(), get(), get(), get())
        }
        factory { (params: QuizNumberTaskStartParams) ->
            QuizNumberTaskViewModel(params, get(TypeQualifier(QuizPath::class)), get(), get(), get(), get(), get(), get(), get(), get())
        }
        factory { (params: QuizFormTaskStartParams) ->
            // Dependencies are resolved in this order before the remaining ones
            val resultInteractor: QuizResultInteractor = get()
            val errorUiMapper: ErrorUiMapper = get()
            val sendQuizResultInteractor: SendQuizResultInteractor = get()
            // The locals go into the constructor in a different order from their resolution:
            // sendQuizResultInteractor, errorUiMapper, then resultInteractor fill the fourth to
            // sixth slots.
            QuizFormTaskViewModel(
                params,
                get(TypeQualifier(QuizPath::class)),
                get(),
                sendQuizResultInteractor,
                errorUiMapper,
                resultInteractor,
                get(),
                get(),
                get(),
                get()
            )
        }
        factory { (params: QuizDialogStartParams) ->
            val coordinator: Coordinator<QuizPath> = get(TypeQualifier(QuizPath::class))
            val analyticEvents: QuizAnalyticEvents = get()
            val analytics: Analytics = get()
            // QuizDialogMapper is built inline around one resolved dependency instead of coming
            // from the container, and analytics comes before analyticEvents in the argument list.
            QuizDialogViewModel(params, coordinator, analytics, analyticEvents, get(), QuizDialogMapper(get()), get())
        }
    }

}
