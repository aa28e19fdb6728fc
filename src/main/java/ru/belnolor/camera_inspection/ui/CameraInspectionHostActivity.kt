/*
 * Hosts the camera inspection flow in an activity whose layout holds the navigation container. Its
 * Koin module is built from lambdas that supply the activity, its navigation controller and its
 * parameters. A router plugin links the screen router to the navigator, and callers start the
 * activity through the intent built in the companion.
 */
package ru.belnolor.camera_inspection.ui

import android.content.Context
import android.content.Intent
import androidx.navigation.Navigation
import camerainspection.R
import camerainspectiondi.CameraInspectionModule
import extensions.readParams
import inspectionparams.CameraInspectionParams
import inspectionrouting.CameraInspectionRouterNavigator
import inspectionrouting.CameraInspectionScreen
import org.koin.android.ext.android.get
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import plugins.Plugin
import routing.ScreenRouter
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.belnolor_core.ui.DeliBaseActivity

class CameraInspectionHostActivity : DeliBaseActivity(R.layout.activityLayoutId) {

    /**
     * Built on first use, and both lambdas resolve from Koin, the router by the
     * CameraInspectionScreen qualifier.
     */
    private val routerPlugin by lazy {
        RouterScreenPlugin<CameraInspectionScreen>(
            { get<ScreenRouter<CameraInspectionScreen>>(named<CameraInspectionScreen>()) },
            { get<CameraInspectionRouterNavigator>() }
        )
    }

    /**
     * The lambdas defer each lookup because this field is set at construction, before the layout
     * and its navContainer exist.
     */
    override val modules: List<Module> = listOf(
        CameraInspectionModule.create(
            { this },
            { Navigation.findNavController(this, R.id.navContainer) },
            { readParams<CameraInspectionParams>() }
        )
    )

    // A new list is built on every access, so the router plugin is only created when first requested.
    override val plugins: List<Plugin>
        get() = listOf(
            routerPlugin
        )

    companion object {

        fun createIntent(context: Context, params: CameraInspectionParams): Intent {
            // The params travel in the extras under the "params" key.
            return Intent(context, CameraInspectionHostActivity::class.java)
                .putExtra("params", params)
        }
    }
}
