/*
 * Turns the onboarding part of the start params into a view state and sends navigation paths to
 * the coordinator on clicks. The strings are resolved once, at construction, so later changes to
 * resources or params are not reflected. The same params object is passed on when the photo step
 * opens.
 */
package ru.belnolor.camera_registration.presentation.onboarding

import androidx.lifecycle.MutableLiveData
import ru.belnolor.camera_registration.navigation.RegistrationCameraPath
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationStartParams
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orZeroInt

class CameraRegistrationOnBoardingViewModel(
    private val params: CameraRegistrationStartParams,
    private val resourceManager: ResourceManager,
    private val coordinator: Coordinator<RegistrationCameraPath>,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Each string id that is null, 0, or under a null onBoarding becomes an empty string without a
     * resource lookup; imageId falls back through orZeroInt.
     */
    val state: MutableLiveData<CameraRegistrationOnBoardingViewState> = createOnActiveLiveData(
        CameraRegistrationOnBoardingViewState(
            imageId = params.onBoarding?.imageId.orZeroInt(),
            title = params.onBoarding
                ?.titleId
                ?.takeIf { it != 0 }
                ?.let { resourceManager.getString(it) }
                .orEmpty(),
            info = params.onBoarding
                ?.subTitleId
                ?.takeIf { it != 0 }
                ?.let { resourceManager.getString(it) }
                .orEmpty(),
            action = params.onBoarding
                ?.actionId
                ?.takeIf { it != 0 }
                ?.let { resourceManager.getString(it) }
                .orEmpty(),
        )
    )

    fun onPhotoTakeClick() {
        // Forwards the unchanged params, so the photo step sees the same id, type and masks.
        coordinator.navigate(RegistrationCameraPath.PhotoTake(params, true))
    }

    fun onUpClick() {
        coordinator.navigate(RegistrationCameraPath.Up)
    }
}
