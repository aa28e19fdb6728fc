/*
 * Builds a Koin module that wires the helpdesk camera's photo storage and upload chain. A single
 * HelpdeskCameraPhotosInteractor serves as both observer and publisher: the worker publishes
 * photos into it, and the eraser reads photos from it. The uploader, worker and state manager are
 * all registered under a HelpdeskCameraType qualifier, so they cannot clash with unqualified
 * camera bindings of the same types.
 */
package ru.belnolor.camera_helpdesk.di

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.camera.data.interactor.CameraUploaderImpl
import ru.belnolor.camera.data.interactor.PhotoStateManager
import ru.belnolor.camera.domain.interactor.CameraPhotosWorker
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera_helpdesk.data.interactor.HelpdeskCameraPhotoEraserImpl
import ru.belnolor.camera_helpdesk.data.interactor.HelpdeskCameraPhotosInteractor
import ru.belnolor.camera_helpdesk.data.interactor.HelpdeskCameraPhotosWorker
import ru.belnolor.camera_helpdesk.domain.entity.HelpdeskCameraType
import ru.belnolor.camera_helpdesk.domain.interactor.HelpdeskCameraPhotoEraser
import ru.belnolor.camera_helpdesk.domain.interactor.HelpdeskCameraPhotoObserver
import ru.belnolor.camera_helpdesk.domain.interactor.HelpdeskCameraPhotoPublisher

internal object HelpdeskCameraFeatureApiModule {

    private fun Module.registerDefinitions(
        qualifier: TypeQualifier,
    ) {
        // One singleton is bound to both interfaces, so publisher and observer lookups resolve to
        // the same instance and therefore the same photo list.
        single<HelpdeskCameraPhotosInteractor> { createInteractor() } binds
            arrayOf(HelpdeskCameraPhotoObserver::class, HelpdeskCameraPhotoPublisher::class)

        single<HelpdeskCameraPhotoEraser> {
            // CameraUploader is registered only under the qualifier, so an unqualified get here
            // would not find it.
            HelpdeskCameraPhotoEraserImpl(photoObserver = get(), cameraUploader = get(qualifier))
        }
        single<CameraUploader>(qualifier) {
            CameraUploaderImpl(
                context = get(),
                photosWorker = get(qualifier),
                stateManager = get(qualifier),
                coroutineRunner = get(),
            )
        }
        // As a factory, each qualified get builds a new worker, so the uploader and the state
        // manager each get their own worker, and both publish to the shared interactor.
        factory<CameraPhotosWorker>(qualifier) {
            HelpdeskCameraPhotosWorker(publisher = get())
        }

        factory<PhotoStateManager>(qualifier) {
            PhotoStateManager(
                cacheRepo = get(),
                photosWorker = get(qualifier),
            )
        }
    }

    private fun Scope.createInteractor() = HelpdeskCameraPhotosInteractor()

    fun createModule(): Module {
        // One qualifier instance is shared by every qualified definition and lookup below.
        val qualifier = TypeQualifier(HelpdeskCameraType::class)
        return module {
            registerDefinitions(qualifier)
        }
    }
}
