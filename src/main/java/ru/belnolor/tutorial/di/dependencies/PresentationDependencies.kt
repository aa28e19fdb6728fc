/*
 * Registers a Koin factory for the tutorial view model, which pulls its collaborators from the
 * resolving scope and gets a fresh events object.
 */
package ru.belnolor.tutorial.di.dependencies

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.tutorial.presentation.TutorialEventsImpl
import ru.belnolor.tutorial.presentation.TutorialViewModel
import ru.belnolor.tutorial.router.TutorialPath

internal object PresentationDependencies {

    private fun createViewModel(scope: Scope, holder: ParametersHolder): TutorialViewModel {
        return TutorialViewModel(
            analytics = scope.get(),
            tutorialEvents = TutorialEventsImpl(),
            coordinator = scope.get(qualifier = TypeQualifier(TutorialPath::class)),
            tutorialInteractor = scope.get(),
            carsMapBlockersPublisher = scope.get(),
            startAppBlockerStepPublisher = scope.get(),
            dispatchersProvider = scope.get(),
            coroutineRunner = scope.get(),
            deeplinkParser = scope.get(),
            carsMapDeeplinkPublisher = scope.get(),
        )
    }

    fun registerViewModel(
        module: Module,
    ) = module.factory { createViewModel(this, it) }
}
