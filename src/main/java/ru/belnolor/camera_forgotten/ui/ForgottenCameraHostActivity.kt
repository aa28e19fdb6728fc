/*
 * Hosts the forgotten camera. It loads the feature's DI module, reads
 * ForgottenCameraFlowStartParams from its launch intent and puts a CameraFragment into the
 * container. The fragment is configured with ForgottenCameraStartParams, so the camera screen
 * receives the camera-level params, not the flow params.
 */
package ru.belnolor.camera_forgotten.ui

import android.content.Context
import android.content.Intent
import ru.belnolor.camera.navigation.CameraPolicy
import ru.belnolor.camera.ui.CameraFragment
import ru.belnolor.camera.ui.HandleVolumeKeyActivity
import ru.belnolor.camera_forgotten.di.ForgottenCameraFeatureModule
import ru.belnolor.camera_forgotten.navigation.ForgottenCameraFlowStartParams
import ru.belnolor.camera_forgotten.navigation.ForgottenCameraStartParams
import ru.belnolor.core.navigation.onStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.util.android.extensions.replaceFragment

class ForgottenCameraHostActivity : HandleVolumeKeyActivity() {

    override val modules = listOf(ForgottenCameraFeatureModule.createModule())

    override fun onFirstCreate() {
        super.onFirstCreate()
        onStartParams<ForgottenCameraFlowStartParams> { params ->
            supportFragmentManager.replaceFragment(
                ru.belnolor.belnolor_core.R.id.h,
                CameraFragment().apply {
                    // The flow params supply only the limit and the title flag, so the camera
                    // always starts with no initial photos and the Optional policy.
                    arguments = ForgottenCameraStartParams(
                        maxPhotos = params.maxPhotos,
                        showTitle = params.showTitle,
                        initialPhotos = emptyList(),
                        policy = CameraPolicy.Optional
                    ).toBundle()
                }
            )
        }
    }

    companion object {

        /**
         * putStartParams here and onStartParams in onFirstCreate must use the same params type, or
         * the fragment is never added.
         */
        fun createIntent(context: Context, params: ForgottenCameraFlowStartParams) =
            Intent(context, ForgottenCameraHostActivity::class.java).putStartParams(params)
    }
}
