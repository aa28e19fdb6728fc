/*
 * Declares factories for the camera registration screens' view models and for a shared UI data
 * mapper. Each view model gets its start parameters as a Koin parameter at injection time, and its
 * coordinator through the RegistrationCameraPath qualifier. Only the review view model definition
 * is returned.
 */
package ru.belnolor.camera_registration.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.camera_registration.navigation.RegistrationCameraPath
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationReviewStartParams
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationStartParams
import ru.belnolor.camera_registration.presentation.common.CameraRegistrationCommonUiDataMapper
import ru.belnolor.camera_registration.presentation.onboarding.CameraRegistrationOnBoardingViewModel
import ru.belnolor.camera_registration.presentation.review.CameraRegistrationReviewViewModel
import ru.belnolor.camera_registration.presentation.review.mapper.CameraRegistrationReviewUiDataMapper
import ru.belnolor.camera_registration.presentation.take_picture.CameraRegistrationTakePictureViewModel

internal object PresentationDependencies {
    fun Module.registerDefinitions(): KoinDefinition<CameraRegistrationReviewViewModel> {
        // As a factory, this gives each take-picture view model a fresh mapper, which that view
        // model resolves by type below.
        factory {
            CameraRegistrationCommonUiDataMapper(
                resourceManager = get()
            )
        }
        // The destructured parameter means callers must supply a CameraRegistrationStartParams,
        // for example via parametersOf; resolving without it fails at runtime.
        factory { (startParams: CameraRegistrationStartParams) ->
            CameraRegistrationOnBoardingViewModel(
                params = startParams,
                resourceManager = get(),
                coordinator = get(TypeQualifier(RegistrationCameraPath::class)),
                coroutineRunner = get()
            )
        }
        // This uses the same start params type as onboarding, so both screens take the same kind
        // of parameter; the mapper comes from the factory above.
        factory { (startParams: CameraRegistrationStartParams) ->
            CameraRegistrationTakePictureViewModel(
                startParams = startParams,
                permissionsChecker = get(),
                coordinator = get(TypeQualifier(RegistrationCameraPath::class)),
                coroutineRunner = get(),
                cameraRegistrationCommonUiDataMapper = get()
            )
        }
        // resultPublisher resolves to the singleton state holder from
        // CameraRegistrationFeatureApiModule, so results published here reach that holder's
        // observers.
        return factory { (startParams: CameraRegistrationReviewStartParams) ->
            CameraRegistrationReviewViewModel(
                startParams = startParams,
                coordinator = get(TypeQualifier(RegistrationCameraPath::class)),
                resultPublisher = get(),
                coroutineRunner = get(),
                uiDataMapper = CameraRegistrationReviewUiDataMapper(get()),
                documentsInteractor = get(),
                errorUiMapper = get(),
                dispatchersProvider = get(),
                commonActionProcessor = get(),
                userStatusInteractor = get()
            )
        }
    }
}
