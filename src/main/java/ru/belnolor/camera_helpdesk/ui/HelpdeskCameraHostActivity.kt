/*
 * Hosts the helpdesk camera screen. createIntent puts flow start params on an intent, and on first
 * creation the activity reads them back and places a CameraFragment in the container. The fragment
 * receives HelpdeskCameraStartParams that combine the flow's photo limit with the photos the
 * observer already holds, so the camera starts with those photos.
 */
package ru.belnolor.camera_helpdesk.ui

import android.content.Context
import android.content.Intent
import org.koin.android.ext.android.inject
import ru.belnolor.camera.navigation.CameraPolicy
import ru.belnolor.camera.ui.CameraFragment
import ru.belnolor.camera.ui.HandleVolumeKeyActivity
import ru.belnolor.camera_helpdesk.di.HelpdeskCameraFeatureModule
import ru.belnolor.camera_helpdesk.domain.interactor.HelpdeskCameraPhotoObserver
import ru.belnolor.camera_helpdesk.navigation.HelpdeskCameraStartParams
import ru.belnolor.camera_helpdesk.navigation.HelpdeskFlowCameraStartParams
import ru.belnolor.core.navigation.createArguments
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.navigation.withStartParams
import ru.belnolor.util.android.extensions.replaceFragment

class HelpdeskCameraHostActivity : HandleVolumeKeyActivity() {

    /**
     * Koin resolves this lazily on first access, which happens inside openCamera.
     */
    private val photoObserver: HelpdeskCameraPhotoObserver by inject()

    override val modules = listOf(HelpdeskCameraFeatureModule.createModule())

    override fun onFirstCreate() {
        super.onFirstCreate()
        withStartParams<HelpdeskFlowCameraStartParams> {
            openCamera(this, it)
        }
    }

    private fun openCamera(activity: HelpdeskCameraHostActivity, params: HelpdeskFlowCameraStartParams) {
        activity.supportFragmentManager.replaceFragment(
            containerId = ru.belnolor.belnolor_core.R.id.h,
            fragment = CameraFragment().apply {
                arguments = createArguments(
                    HelpdeskCameraStartParams(
                        maxPhotos = params.maxPhotosCount,
                        initialPhotos = photoObserver.get(),
                        policy = CameraPolicy.Optional
                    )
                )
            }
        )
    }

    companion object {

        /**
         * This pairs with withStartParams in onFirstCreate. The params put on the intent here are
         * the ones openCamera later receives.
         */
        fun createIntent(context: Context, params: HelpdeskFlowCameraStartParams): Intent {
            val intent = Intent(context, HelpdeskCameraHostActivity::class.java)
            return intent.putStartParams(params)
        }
    }
}
