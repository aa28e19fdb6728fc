/*
 * Hosts the camera for the condition flow. The intent carries ConditionFlowCameraStartParams; on
 * first creation the activity reads them back and places a CameraFragment in its container. The
 * fragment's arguments combine the flow's limits and payloads with the photos that the injected
 * CarConditionPhotoObserver reports as pending at that moment, so photos already taken are handed
 * to the camera when it opens.
 */
package ru.belnolor.camera_condition.ui

import android.content.Context
import android.content.Intent
import org.koin.android.ext.android.inject
import ru.belnolor.camera.ui.CameraFragment
import ru.belnolor.camera.ui.HandleVolumeKeyActivity
import ru.belnolor.camera_condition.di.CameraConditionFeatureModule
import ru.belnolor.camera_condition.navigation.ConditionCameraStartParams
import ru.belnolor.camera_condition.navigation.ConditionFlowCameraStartParams
import ru.belnolor.car.domain.interactor.CarConditionPhotoObserver
import ru.belnolor.core.navigation.observeStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.util.android.extensions.replaceFragment

class ConditionCameraHostActivity : HandleVolumeKeyActivity() {

    companion object {

        /**
         * The params must be put into the intent here so that observeStartParams in onFirstCreate
         * can read them back.
         */
        fun createIntent(context: Context, params: ConditionFlowCameraStartParams): Intent {
            return Intent(context, ConditionCameraHostActivity::class.java)
                .putStartParams(params)
        }

        private fun openCamera(activity: ConditionCameraHostActivity, params: ConditionFlowCameraStartParams) {

            val args = ConditionCameraStartParams(
                maxPhotos = params.maxPhotos,
                totalPhotos = params.totalPhotos,
                policy = params.policy,
                initialPhotos = activity.photoObserver.getPendingPhotos(),
                animationPayload = params.animationPayload,
                buttonPayload = params.buttonPayload,
                hintPayload = params.hintPayload,
            ).toBundle()

            // replaceFragment swaps out whatever fragment is already in that container.
            activity.supportFragmentManager.replaceFragment(
                containerId = ru.belnolor.belnolor_core.R.id.h,
                fragment = CameraFragment().apply { arguments = args }
            )
        }
    }

    private val photoObserver: CarConditionPhotoObserver by inject()

    override val modules = listOf(CameraConditionFeatureModule())

    override fun onFirstCreate() {
        super.onFirstCreate()
        // openCamera runs only inside this callback, with the params it delivers.
        observeStartParams<ConditionFlowCameraStartParams> { params ->
            openCamera(this, params)
        }
    }
}
