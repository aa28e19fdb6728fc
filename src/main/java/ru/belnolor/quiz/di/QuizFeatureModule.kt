package ru.belnolor.quiz.di

import android.app.Activity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.quiz.di.dependencies.DomainDependencies
import ru.belnolor.quiz.di.dependencies.NavigationDependencies
import ru.belnolor.quiz.di.dependencies.PresentationDependencies

object QuizFeatureModule {

    /**
     * containerId may be null; it is forwarded unchanged to the navigation setup.
     */
    fun createModule(
        findActivity: () -> Activity?,
        containerId: (() -> Int)?
    ): Module {

        return module {
            DomainDependencies.registerFactories(this)
            PresentationDependencies.registerViewModels(this)
            NavigationDependencies.registerRouter(this, findActivity, containerId)
        }
    }
}
