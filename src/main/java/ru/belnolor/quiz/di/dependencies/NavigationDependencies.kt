/*
 * Adds the quiz router as a module-wide singleton, then hands coordinator registration, qualified
 * by QuizPath, to the shared core helper and returns that helper's definition.
 */
package ru.belnolor.quiz.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.quiz.navigation.QuizPath
import ru.belnolor.quiz.navigation.QuizRouter
import ru.belnolor.quiz.navigation.QuizRouterImpl

object NavigationDependencies {

    /**
     * The activity and container id are lambdas, read only when the singleton is first created.
     */
    fun Module.registerRouter(activity: () -> FragmentActivity, containerId: () -> Int): KoinDefinition<*> {
        single<QuizRouter> {
            QuizRouterImpl(activity(), containerId())
        }

        return CoordinatorDependencies.registerDependencies(this, TypeQualifier(QuizPath::class))
    }

}
