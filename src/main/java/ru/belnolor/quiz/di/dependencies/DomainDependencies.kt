/*
 * Registers Koin factory definitions for the quiz interactors and the entity-to-UI mappers into a
 * module that the caller passes in. Every definition is a factory, so each lookup builds a new
 * instance and none is shared.
 */
package ru.belnolor.quiz.di.dependencies

import org.koin.core.module.Module
import ru.belnolor.quiz.domain.interactor.description.GetQuizDescriptionInteractor
import ru.belnolor.quiz.domain.interactor.description.GetQuizDescriptionInteractorImpl
import ru.belnolor.quiz.domain.interactor.form_task.QuizFormTaskInteractor
import ru.belnolor.quiz.domain.interactor.form_task.QuizFormTaskInteractorImpl
import ru.belnolor.quiz.domain.interactor.number_task.QuizNumberTaskInteractor
import ru.belnolor.quiz.domain.interactor.number_task.QuizNumberTaskInteractorImpl
import ru.belnolor.quiz.presentation.description.mapper.QuizDescriptionEntityToUiDataMapper
import ru.belnolor.quiz.presentation.form_task.mapper.FormEntityToUiDataMapper
import ru.belnolor.quiz.presentation.number_task.mapper.NumberCorrectAnswerToUiDataMapper
import ru.belnolor.quiz.presentation.number_task.mapper.NumberToUiDataMapper

internal object DomainDependencies {

    fun registerFactories(module: Module) = with(module) {
        // Each interactor is bound to its interface type, so consumers resolve it by the
        // interface, and get() pulls a constructor dependency registered elsewhere in the graph.
        factory<GetQuizDescriptionInteractor> { GetQuizDescriptionInteractorImpl(get()) }
        factory<QuizNumberTaskInteractor> { QuizNumberTaskInteractorImpl() }
        factory<QuizFormTaskInteractor> { QuizFormTaskInteractorImpl(get()) }
        // Mappers are registered under their concrete classes, so that is the type a view model
        // must request.
        factory { QuizDescriptionEntityToUiDataMapper() }
        factory { NumberCorrectAnswerToUiDataMapper() }
        factory { NumberToUiDataMapper() }
        factory { FormEntityToUiDataMapper() }
    }

}
