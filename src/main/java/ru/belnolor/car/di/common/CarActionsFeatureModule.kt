/*
 * Supplies a Koin module that builds the car actions view model as a factory, so each request gets
 * a new instance. Almost all arguments are resolved from the container. The dialogs mapper is
 * built here from a ResourceManager. The coordinator is the one qualified by the rent path type.
 */
package ru.belnolor.car.di.common

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.car.navigation.rent.CarRentPath
import ru.belnolor.car.presentation.common.actions.CarActionsViewModel
import ru.belnolor.car.presentation.common.mapper.CarActionsDialogsMapper
import ru.belnolor.util.domain.ResourceManager

object CarActionsFeatureModule {

    fun createModule(): Module = module { register(this) }

    private fun register(module: Module) {
        module.factory { createViewModel() }
    }

    private fun Scope.createViewModel(): CarActionsViewModel {
        return CarActionsViewModel(
            coroutineRunner = get(),
            vibratorService = get(),
            repo = get(),
            rentPublisher = get(),
            rentObserver = get(),
            dialogsMapper = createDialogsUiMapper(),
            refuelPublisher = get(),
            reviewDataObserver = get(),
            refuelBonusInteractor = get(),
            shouldShowRefuelWillCheckInteractor = get(),
            analyticsSender = get(),
            analytics = get(),
            refuelEvents = get(),
            freeCarsModePublisher = get(),
            coordinator = get(TypeQualifier(CarRentPath::class)),
            dispatchersProvider = get(),
            actionProcessor = get(),
            searchCarStartParamsMapper = get()
        )
    }

    /**
     * Builds a new dialogs mapper on every view model creation, using the container's
     * ResourceManager.
     */
    private fun Scope.createDialogsUiMapper(): CarActionsDialogsMapper {
        return CarActionsDialogsMapper(get<ResourceManager>())
    }
}
