/*
 * Provides the Koin definitions that other features use to reach review problems: a router held as
 * a single shared instance and a click handler built anew on every request. Most handler arguments
 * are resolved from the container, while the analytics events object is created directly.
 */
package ru.belnolor.review_problems.di

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import ru.belnolor.camera_review.domain.entity.ReviewCameraType
import ru.belnolor.review_problems.data.analytics.ReviewProblemsEventsImpl
import ru.belnolor.review_problems.navigation.ReviewProblemClickHandler
import ru.belnolor.review_problems.navigation.ReviewProblemClickHandlerImpl
import ru.belnolor.review_problems.navigation.ReviewProblemsRouter
import ru.belnolor.review_problems.navigation.ReviewProblemsRouterImpl

object ReviewProblemsFeatureApiModule {

    fun createModule() = module { registerDefinitions() }

    private fun Module.registerDefinitions() {
        single<ReviewProblemsRouter> { ReviewProblemsRouterImpl(get(), get(), get(), get()) }
        factory<ReviewProblemClickHandler> {
            ReviewProblemClickHandlerImpl(
                get(),
                get(),
                get(),
                get(TypeQualifier(ReviewCameraType::class)),
                get(),
                get(),
                ReviewProblemsEventsImpl(),
                get()
            )
        }
    }

}
