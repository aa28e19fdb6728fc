/*
 * Hosts the camera-registration flow. Its Koin modules are built from this activity and its
 * container id, and they supply the coordinator, the path dispatcher and the router. The router
 * plugin fetches the dispatcher and router only when it calls its lambdas. In onFirstCreate, the
 * start params that createIntent put on the intent are observed and routed either to an onboarding
 * root or straight to photo taking. Cancelling publishes a cancel result and finishes the
 * activity.
 */
package ru.belnolor.camera_registration.ui

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.camera_registration.R
import ru.belnolor.camera_registration.di.CameraRegistrationFeatureModule
import ru.belnolor.camera_registration.domain.entity.CameraRegistrationResult
import ru.belnolor.camera_registration.domain.interactor.CameraRegistrationResultPublisher
import ru.belnolor.camera_registration.navigation.CameraRouter
import ru.belnolor.camera_registration.navigation.RegistrationCameraPath
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationStartParams
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.observeStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class CameraRegistrationHostActivity :
    DeliBaseActivity(R.layout.activity_camera_registration_host),
    FinishableActivity {

    private val resultPublisher: CameraRegistrationResultPublisher by inject()

    /**
     * Qualified by the path type, the same qualifier the dispatcher lookup below uses, so both
     * resolve bindings for RegistrationCameraPath.
     */
    private val coordinator: Coordinator<RegistrationCameraPath> by inject(TypeQualifier(RegistrationCameraPath::class))

    /**
     * Lazy, so each read of plugins returns this same plugin instance rather than a new one.
     */
    private val screenPlugin by lazy {
        RouterScreenPlugin(
            { get<PathDispatcher<RegistrationCameraPath>>(TypeQualifier(RegistrationCameraPath::class)) },
            { get<CameraRouter>() },
        )
    }

    /**
     * The activity and container id are passed as lambdas, so the module reads them when resolving
     * rather than at construction.
     */
    override val modules: List<Module> = listOf(
        CameraRegistrationFeatureModule.createModule(
            activity = { this },
            containerId = { R.id.camera_registration_container },
        ),
    )

    override val plugins: List<ScreenPlugin>
        get() = listOf(screenPlugin)

    override fun onFirstCreate() {
        super.onFirstCreate()
        // Expects params written by createIntent with the same CameraRegistrationStartParams type.
        observeStartParams<CameraRegistrationStartParams> { openRegistration(it) }
    }

    // Publishes a cancel result and closes the screen.
    fun finishWithNoResult() {
        // Publishing runs in a launched coroutine, so finish() is called right away without
        // waiting for it.
        lifecycleScope.launch { resultPublisher.publish(CameraRegistrationResult.Cancel) }
        finish()
    }

    companion object {

        /**
         * Counterpart of observeStartParams in onFirstCreate; the params travel on the returned
         * intent.
         */
        fun createIntent(context: Context, params: CameraRegistrationStartParams): Intent {
            val intent = Intent(context, CameraRegistrationHostActivity::class.java)
            return intent.putStartParams(params)
        }
    }

    private fun openRegistration(params: CameraRegistrationStartParams) {
        // A non-null onBoarding opens the root path; a null one skips to photo taking, with
        // addToStack = false.
        val path = if (params.onBoarding != null) {
            RegistrationCameraPath.Root(params)
        } else {
            RegistrationCameraPath.PhotoTake(params, addToStack = false)
        }
        coordinator.navigate(path)
    }
}
