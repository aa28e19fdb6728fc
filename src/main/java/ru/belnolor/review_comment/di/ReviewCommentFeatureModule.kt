/*
 * Builds a Koin module that registers ReviewCommentViewModel as a factory, so each request creates
 * a new instance. The caller must pass a ReviewCommentStartParams as a parameter, and the other
 * four dependencies are looked up in the Koin graph when the instance is created.
 */
package ru.belnolor.review_comment.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.input_field.domain.interactor.InputFieldResultObserver
import ru.belnolor.review.domain.interactor.ReviewDataPublisher
import ru.belnolor.review_comment.navigation.params.ReviewCommentStartParams
import ru.belnolor.review_comment.presentation.ReviewCommentViewModel
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

object ReviewCommentFeatureModule {

    fun createModule(): Module {
        return module {
            registerViewModel()
        }
    }

    private fun Module.registerViewModel() {
        factory {
            // The destructuring reads the first passed parameter as ReviewCommentStartParams, so a
            // request made without it cannot create the view model.
            val (params: ReviewCommentStartParams) = it
            ReviewCommentViewModel(
                params,
                get<InputFieldResultObserver>(),
                get<ReviewDataPublisher>(),
                get<DispatchersProvider>(),
                get<CoroutineRunner>()
            )
        }
    }
}
