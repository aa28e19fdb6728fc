/*
 * Registers the car ride presentation layer in Koin: a factory that builds CarRideViewModel and a
 * single RentStopMapParamDataMapper. The view model takes most of its collaborators from the scope
 * but creates its CarRideUiDataMapper and RentTitleManager inline. It asks for the coordinator and
 * the camera uploader by type qualifier. The mapper singleton registered here is itself one of the
 * view model's scope lookups.
 */
package ru.belnolor.car.di.ride.dependencies

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera_condition.domain.entity.ConditionCameraType
import ru.belnolor.car.domain.manager.RentTitleManager
import ru.belnolor.car.navigation.ride.CarRidePath
import ru.belnolor.car.presentation.common.mapper.CarAddressUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarHeaderUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarPaymentInfoUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentButtonsUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentInfoUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentModulesUiDataMapper
import ru.belnolor.car.presentation.rent_stop_map.old.mapper.RentStopMapParamDataMapper
import ru.belnolor.car.presentation.ride.CarRideViewModel
import ru.belnolor.car.presentation.ride.mapper.CarRideUiDataMapper
import ru.belnolor.car.presentation.ride.mapper.CarTariffUiDataMapper
import ru.belnolor.components.presentation.mapper.DialogActionsMapper
import ru.belnolor.core.navigation.Coordinator

object PresentationDependencies {
    /**
     * Most arguments use scope.get() with the type inferred from the parameter. The explicit type
     * arguments on the mapper lookups make Koin look up exactly that class. The CarRidePath and
     * ConditionCameraType qualifiers select the qualified coordinator and uploader definitions.
     */
    private fun createCarRideViewModel(scope: Scope, holder: ParametersHolder): CarRideViewModel = CarRideViewModel(
        coroutineRunner = scope.get(),
        carHeaderUiDataMapper = scope.get<CarHeaderUiDataMapper>(),
        permissionsChecker = scope.get(),
        carRentButtonsUiDataMapper = scope.get<CarRentButtonsUiDataMapper>(),
        carsMapActionsPublisher = scope.get(),
        carCardActionObserver = scope.get(),
        carInfoShowPublisher = scope.get(),
        resourceManager = scope.get(),
        uiDataMapper = CarRideUiDataMapper(
            carHeaderUiDataMapper = scope.get<CarHeaderUiDataMapper>(),
            carRentInfoUiDataMapper = scope.get<CarRentInfoUiDataMapper>(),
            carRentModulesUiDataMapper = scope.get<CarRentModulesUiDataMapper>(),
            carTariffUiDataMapper = scope.get<CarTariffUiDataMapper>(),
            resourceManager = scope.get(),
            dialogActionsUiDataMapper = scope.get<DialogActionsMapper>(),
            carPaymentInfoUiDataMapper = scope.get<CarPaymentInfoUiDataMapper>(),
            carAddressUiDataMapper = scope.get<CarAddressUiDataMapper>(),
        ),
        errorMapper = scope.get(),
        rentObserver = scope.get(),
        coordinator = scope.get<Coordinator<CarRidePath>>(TypeQualifier(CarRidePath::class)),
        restrictionsStateObserver = scope.get(),
        carParkInteractor = scope.get(),
        carRefuelObserver = scope.get(),
        carCloseNotificator = scope.get(),
        carConditionPhotoObserver = scope.get(),
        cameraUploader = scope.get<CameraUploader>(TypeQualifier(ConditionCameraType::class)),
        rentEndInteractor = scope.get(),
        rentInteractor = scope.get(),
        cameraResultObserver = scope.get(),
        carRideParamsRepo = scope.get(),
        analyticsSender = scope.get(),
        constructorResultObserver = scope.get(),
        prolongResultObserver = scope.get(),
        rentPublisher = scope.get(),
        dispatchersProvider = scope.get(),
        rentStopActionObserver = scope.get(),
        rentStopFlowDataPublisher = scope.get(),
        rentStopFlowDataObserver = scope.get(),
        commonActionProcessor = scope.get(),
        debtsUnpaidPayResultObserver = scope.get(),
        rentStopMapParamDataMapper = scope.get(),
        rentActionProcessingPublisher = scope.get(),
        rentStopMapFinishedObserver = scope.get(),
        detailsActionObserver = scope.get(),
        rentPauseMapFinishedPublisher = scope.get(),
        offlineModeManager = scope.get(),
        offlineModeFeatureRouter = scope.get(),
        offlineModeBlockingObserver = scope.get(),
        bleFlowInfoStateHolder = scope.get(),
        rentTitleManager = RentTitleManager(
            resourceManager = scope.get(),
        ),
    )

    /**
     * Needs a Gson instance bound elsewhere in the graph; if none is registered, Koin throws when
     * this mapper is first resolved.
     */
    private fun createRentStopMapParamDataMapper(scope: Scope, holder: ParametersHolder) = RentStopMapParamDataMapper(
        gson = scope.get(),
    )

    /**
     * Declaration order inside this block does not matter, because Koin resolves each definition
     * only when it is requested, not when it is declared.
     */
    fun registerPresentation(module: Module) = module.run {
        // A factory, so each request gets a new view model, along with a new CarRideUiDataMapper
        // and RentTitleManager. The other arguments follow whatever lifetime their own definitions
        // give them.
        factory<CarRideViewModel> { holder ->
            createCarRideViewModel(
                scope = this,
                holder = holder,
            )
        }
        // A single, so every view model built by the factory above receives the same mapper
        // instance.
        single<RentStopMapParamDataMapper> { holder ->
            createRentStopMapParamDataMapper(
                scope = this,
                holder = holder,
            )
        }
    }
}
