/*
 * Builds the quiz feature's Koin module from three helper groups: domain factories, presentation
 * view models and the router. The activity and container are passed as lambdas, not values, so
 * they are resolved later instead of when the module is built.
 */
package ru.belnolor.quiz.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.quiz.di.dependencies.DomainDependencies
import ru.belnolor.quiz.di.dependencies.NavigationDependencies
import ru.belnolor.quiz.di.dependencies.PresentationDependencies

object QuizFeatureModule {

    /**
     * Both are read only when the router is first created; they are forwarded unchanged.
     */
    fun createModule(
        findActivity: () -> FragmentActivity,
        containerId: () -> Int
    ): Module {

        return module {
            DomainDependencies.registerFactories(this)
            PresentationDependencies.registerViewModels(this)
            with(NavigationDependencies) { registerRouter(findActivity, containerId) }
        }
    }
}
