/*
 * Registers the car info screen's presentation definitions on a Koin module supplied by the
 * caller. A shared factory provides the option UI mapper, and a second factory builds the car info
 * view model from caller-supplied start params. The view model's whole UI-data mapper tree is
 * constructed inline, with only the leaf collaborators taken from the container through get().
 * Each get() resolves by the type of the parameter it fills, and the coordinator is looked up
 * under the CarInfoPath qualifier. Every one of those types must therefore be declared somewhere
 * in the graph before the view model is requested.
 */
package ru.belnolor.car.di.info.dependencies

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.car.navigation.info.CarInfoPath
import ru.belnolor.car.navigation.info.CarInfoStartParams
import ru.belnolor.car.presentation.info.CarInfoViewModel
import ru.belnolor.car.presentation.info.mapper.CarInfoInsuranceNavigationMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoOptionUiDataMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoOptionsFullUiDataMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoOptionsPreviewUiDataMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoOptionsUiDataMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoTariffsExpandMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoTariffsPreviewMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoTipsUiDataMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoUiDataMapper

/**
 * Holds no state of its own; its only job is to add definitions to whatever module is passed to
 * declareDefinitions.
 */
internal object PresentationDependencies {

    /**
     * Must run while the module is being built, since Koin definitions are added through the
     * receiver. Nothing is resolved here: each lambda runs only when its type is requested, so a
     * missing dependency shows up then as a resolution failure, not at declaration time.
     */
    fun declareDefinitions(module: Module) = with(module) {
        // A factory rather than a single, so every lookup creates a fresh mapper instead of
        // sharing one instance across consumers.
        factory {
            CarInfoOptionUiDataMapper()
        }

        // Registered as a plain factory; the start params are passed in as the first parameter
        factory { (params: CarInfoStartParams) ->
            CarInfoViewModel(
                params = params,
                uiDataMapper = CarInfoUiDataMapper(
                    resourceManager = get(),
                    tipsMapper = CarInfoTipsUiDataMapper(
                        resourceManager = get()
                    ),
                    paramsMapper = get(),
                    optionsMapper = CarInfoOptionsUiDataMapper(
                        previewMapper = CarInfoOptionsPreviewUiDataMapper(
                            resourceManager = get(),
                            optionMapper = get()
                        ),
                        fullMapper = CarInfoOptionsFullUiDataMapper(
                            optionMapper = get()
                        )
                    ),
                    tariffsPreviewMapper = CarInfoTariffsPreviewMapper(
                        resourceManager = get(),
                        buttonStyleProvider = get(),
                        badgeUiMapper = get()
                    ),
                    tariffsExpandMapper = CarInfoTariffsExpandMapper(
                        resourceManager = get(),
                        spannableBuilder = get(),
                        commonUiBlockMapper = get(),
                        badgeUiMapper = get()
                    ),
                    commonUiBlockMapper = get(),
                    insuranceSourceUpdater = get(),
                    componentStateUiMapper = get(),
                ),
                carsMapActionsPublisher = get(),
                carInfoRepo = get(),
                errorMapper = get(),
                coordinator = get(named<CarInfoPath>()),
                tariffsUpdateObserver = get(),
                addressSearchObserver = get(),
                favoriteAddressEventObserver = get(),
                insuranceWorker = get(),
                constructorResultObserver = get(),
                analyticsSender = get(),
                storiesInteractor = get(),
                bookingProgressObserver = get(),
                carFocusPublisher = get(),
                carInfoShowPublisher = get(),
                carHighlightInteractor = get(),
                commonActionProcessor = get(),
                dispatchersProvider = get(),
                carsMapBlockersPublisher = get(),
                startAppBlockerStepPublisher = get(),
                carInfoInsuranceNavigationMapper = CarInfoInsuranceNavigationMapper(get()),
                insuranceSelectActionObserver = get(),
                toastActionStatePublisher = get(),
                toastActionStateObserver = get(),
                toastNotificationUiMapper = get(),
                insuranceActionProcessor = get(),
                profileBonusUsageStateObserver = get(),
                profileBonusUsageStatePublisher = get(),
                searchCarStartParamsMapper = get(),
                toastActionObserver = get(),
                toastManager = get(),
                coroutineRunner = get(),
            )
        }
    }
}
