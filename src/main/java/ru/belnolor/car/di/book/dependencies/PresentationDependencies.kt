/*
 * Tells Koin how to build the car booking view model. Most collaborators are resolved from the
 * container. The coordinator is fetched under the booking path qualifier. The dialogs and content
 * mappers are built in place. As a factory binding, each request yields a new view model with
 * freshly built mappers.
 */
package ru.belnolor.car.di.book.dependencies

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.car.navigation.book.CarBookPath
import ru.belnolor.car.presentation.book.CarBookViewModel
import ru.belnolor.car.presentation.book.mapper.CarBookContentUiDataMapper
import ru.belnolor.car.presentation.book.mapper.CarBookDialogsMapper
import ru.belnolor.core.navigation.Coordinator

object PresentationDependencies {

    private fun Scope.createViewModel() = CarBookViewModel(
        coordinator = get<Coordinator<CarBookPath>>(TypeQualifier(CarBookPath::class)),
        dialogsMapper = CarBookDialogsMapper(get()),
        uiDataMapper = CarBookContentUiDataMapper(
            headerMapper = get(),
            rentInfoMapper = get(),
            modulesMapper = get(),
            addressMapper = get(),
            reviewStartMapper = get()
        ),
        carsMapActionsPublisher = get(),
        errorUiMapper = get(),
        permissionsChecker = get(),
        rentObserver = get(),
        carInfoShowPublisher = get(),
        carRentButtonsUiDataMapper = get(),
        carHeaderUiDataMapper = get(),
        rentEndInteractor = get(),
        analyticsSender = get(),
        carCardActionObserver = get(),
        dispatchersProvider = get(),
        commonActionProcessor = get(),
        coroutineRunner = get(),
        bookCarResultObserver = get(),
        carsPartnerRouter = get(),
        constructorBookingProlongObserver = get(),
        rentPublisher = get(),
        restrictionsStateObserver = get(),
        restrictionsActionObserver = get(),
        rentStartInteractor = get()
    )

    fun register(module: Module) {
        // A factory rather than single, so no view model instance is reused between requests.
        module.factory { createViewModel() }
    }
}
