/*
 * Registers the camera upload chain for review under one type qualifier, so these bindings do not
 * clash with other camera features. The uploader is a single shared instance. The photos worker
 * and the state manager are factories, so each resolution gets a new one. The state manager
 * therefore receives a separate worker from the uploader's.
 */
package ru.belnolor.camera_review.di

import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import ru.belnolor.camera.data.interactor.CameraUploaderImpl
import ru.belnolor.camera.data.interactor.PhotoStateManager
import ru.belnolor.camera.domain.interactor.CameraPhotosWorker
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera_review.data.interactor.InspectionCameraPhotosWorker
import ru.belnolor.camera_review.domain.entity.ReviewCameraType

object CameraReviewFeatureApiModule {

    fun createModule() = module {
        val qualifier = TypeQualifier(ReviewCameraType::class)

        single<CameraUploader>(
            qualifier = qualifier,
        ) {
            CameraUploaderImpl(
                context = get(),
                photosWorker = get(qualifier),
                stateManager = get(qualifier),
                coroutineRunner = get(),
            )
        }

        factory<CameraPhotosWorker>(
            qualifier = qualifier,
        ) {
            InspectionCameraPhotosWorker(
                rentObserver = get(),
                damageRepo = get(),
                dataPublisher = get(),
                dataObserver = get(),
            )
        }

        // No explicit type is given, so the binding is keyed by PhotoStateManager plus the
        // qualifier, which the uploader's lookup matches.
        factory(
            qualifier = qualifier,
        ) {
            PhotoStateManager(
                cacheRepo = get(),
                photosWorker = get(qualifier),
            )
        }
    }
}
