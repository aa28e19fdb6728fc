/*
 * Registers the Koin definitions for the review camera's presentation layer. The host view model
 * is built by a factory from a ReviewFlowCameraStartParams passed in at resolution; its dialogs
 * mapper is created inline and everything else comes from the container. The mappers, toast
 * factory and onboarding helper are singletons, so every view model built here shares one instance
 * of each. The factory bound to BaseCameraViewModel picks the concrete view model by the runtime
 * type of the CameraStartParams it receives, so callers must supply start params when requesting
 * either view model type.
 */
package ru.belnolor.camera_review.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import ru.belnolor.camera.navigation.CameraStartParams
import ru.belnolor.camera.presentation.BaseCameraViewModel
import ru.belnolor.camera_review.domain.entity.ReviewCameraType
import ru.belnolor.camera_review.navigation.ReviewCameraRootStartParams
import ru.belnolor.camera_review.navigation.ReviewCameraStartParams
import ru.belnolor.camera_review.navigation.ReviewFlowCameraStartParams
import ru.belnolor.camera_review.presentation.camera.ReviewCameraViewModel
import ru.belnolor.camera_review.presentation.camera.mapper.ReviewCameraUiDataMapper
import ru.belnolor.camera_review.presentation.camera_root.ReviewCameraRootViewModel
import ru.belnolor.camera_review.presentation.camera_root.mapper.ReviewCameraRootToastFactory
import ru.belnolor.camera_review.presentation.camera_root.mapper.ReviewCameraUiDataRootMapper
import ru.belnolor.camera_review.presentation.camera_root.utils.ReviewCameraRootOnBoardingHelper
import ru.belnolor.camera_review.presentation.host.ReviewCameraHostViewModel
import ru.belnolor.camera_review.presentation.host.mapper.ReviewCameraDialogsMapper

object PresentationDependencies {

    /**
     * Only the last definition, the BaseCameraViewModel factory, is returned, so the caller can
     * chain further configuration onto it.
     */
    fun Module.inject(): KoinDefinition<BaseCameraViewModel> {
        factory<ReviewCameraHostViewModel> { parametersHolder ->
            val (startParams: ReviewFlowCameraStartParams) = parametersHolder

            ReviewCameraHostViewModel(
                startParams = startParams,
                dialogsMapper = ReviewCameraDialogsMapper(),
                reviewDataObserver = get(),
                coroutineRunner = get(),
            )
        }

        // singleOf resolves each constructor argument from the container, so those dependencies
        // must be registered elsewhere.
        singleOf(::ReviewCameraUiDataMapper)

        singleOf(::ReviewCameraRootToastFactory)

        singleOf(::ReviewCameraRootOnBoardingHelper)

        singleOf(::ReviewCameraUiDataRootMapper)

        return factory<BaseCameraViewModel> { parametersHolder ->
            val (startParams: CameraStartParams) = parametersHolder

            // Root params get the root view model; any other params fall through to the plain
            // review camera view model.
            when (startParams) {
                is ReviewCameraRootStartParams -> {
                    ReviewCameraRootViewModel(
                        savedStateHandle = get(),
                        params = startParams,
                        uiDataMapper = get(),
                        cameraUploader = get(named<ReviewCameraType>()),
                        photoSaver = get(),
                        reviewDataPublisher = get(),
                        reviewCancelRidePublisher = get(),
                        watermarkMapper = get(),
                        titleInformationObserver = get(),
                        rentUpdater = get(),
                        resourceManager = get(),
                        toastManager = get(),
                        rootToastFactory = get(),
                        dispatchersProvider = get(),
                        onBoardingHelper = get(),
                    )
                }
                else -> {
                    // Params that are neither root nor review start params throw
                    // ClassCastException here; after the cast, startParams is smart-cast for the
                    // constructor below.
                    startParams as ReviewCameraStartParams
                    ReviewCameraViewModel(
                        savedStateHandle = get(),
                        startParams = startParams,
                        uiDataMapper = get(),
                        cameraUploader = get(named<ReviewCameraType>()),
                        photoSaver = get(),
                        dataPublisher = get(),
                        watermarkMapper = get(),
                        dispatchersProvider = get(),
                        toastManager = get(),
                    )
                }
            }
        }
    }
}
