/*
 * Registers the review screen's presentation layer in a Koin module: an analytics sender, a shared
 * camera title holder, a toast factory and a ReviewViewModel factory. Each view model is assembled
 * per request from injected services, inline-built mappers and start parameters supplied by the
 * caller. The coordinator and camera uploader are resolved by type qualifiers, which must match
 * the ones they were registered under.
 */
package ru.belnolor.review.di.review.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.binds
import ru.belnolor.analytics.Analytics
import ru.belnolor.camera.domain.interactor.title_information.CameraTitleInformationHolder
import ru.belnolor.camera.domain.interactor.title_information.CameraTitleInformationObserver
import ru.belnolor.camera.domain.interactor.title_information.CameraTitleInformationPublisher
import ru.belnolor.camera_review.domain.entity.ReviewCameraType
import ru.belnolor.review.data.analytics.AnalyticsSender
import ru.belnolor.review.data.analytics.ReviewEventsImpl
import ru.belnolor.review.data.interactor.ReviewRideStatusVerifier
import ru.belnolor.review.navigation.ReviewPath
import ru.belnolor.review.navigation.params.ReviewStartParams
import ru.belnolor.review.presentation.review.ReviewViewModel
import ru.belnolor.review.presentation.review.mapper.ReviewDialogsUiDataMapper
import ru.belnolor.review.presentation.review.mapper.ReviewProblemsUiDataMapper
import ru.belnolor.review.presentation.review.mapper.ReviewToastFactory
import ru.belnolor.review.presentation.review.mapper.ReviewUiDataMapper

internal object PresentationDependencies {

    fun registerPresentation(module: Module) = with(module) {
        // As a factory, every resolution yields a new AnalyticsSender wrapping its own
        // ReviewEventsImpl.
        factory {
            AnalyticsSender(get<Analytics>(), ReviewEventsImpl(get()))
        }
        // A single holder instance answers requests for the holder type and for both bound
        // interfaces, so all three resolve to the same object.
        single { CameraTitleInformationHolder() } binds arrayOf(
            CameraTitleInformationObserver::class,
            CameraTitleInformationPublisher::class,
        )
        // singleOf resolves each constructor argument of ReviewToastFactory with get().
        singleOf(::ReviewToastFactory)
        // Callers must supply a ReviewStartParams through parametersOf, or resolution fails. Each
        // call creates a new view model.
        factory { (params: ReviewStartParams) ->
            ReviewViewModel(
                params = params,
                rentObserver = get(),
                dataMapper = get(),
                uiDataMapper = ReviewUiDataMapper(
                    resourceManager = get(),
                    problemsMapper = ReviewProblemsUiDataMapper(
                        resourceManager = get(),
                        deeplinkParser = get(),
                        actionButtonStyleProvider = get(),
                    ),
                    htmlBuilder = get(),
                    reviewStartMapper = get(),
                    buttonStyleProvider = get(),
                ),
                dialogsMapper = ReviewDialogsUiDataMapper(
                    dialogsUiMapper = get(),
                ),
                damageUploadDialogsMapper = get(),
                coordinator = get(TypeQualifier(ReviewPath::class)),
                reviewInteractor = get(),
                inAppStoriesInteractor = get(),
                reviewDataObserver = get(),
                reviewCancelRideObserver = get(),
                problemClickHandler = get(),
                reviewRideStatusVerifier = ReviewRideStatusVerifier(get()),
                cameraUploader = get(TypeQualifier(ReviewCameraType::class)),
                kycActionObserver = get(),
                savingPhotoToGallerySettingsInteractor = get(),
                cameraPhotoSaver = get(),
                reviewDataEraser = get(),
                reviewDataPublisher = get(),
                errorMapper = get(),
                imagePreLoader = get(),
                analyticsSender = get(),
                resourceManager = get(),
                torchManager = get(),
                permissionsChecker = get(),
                isUserB2bStatusInteractor = get(),
                commonActionProcessor = get(),
                dispatchersProvider = get(),
                coroutineRunner = get(),
                galleryActionsObserver = get(),
                bleInteractionManager = get(),
                cameraInformationPublisher = get(),
                toastManager = get(),
                toastFactory = get(),
                deeplinkRouter = get(),
            )
        }
    }
}
