/*
 * Launches the helpdesk camera host activity for the helpdesk feature. The flow parameters go into
 * its intent, and it starts from the caller's context.
 */
package ru.belnolor.app.routing

import android.content.Context

import ru.belnolor.camera_helpdesk.navigation.HelpdeskFlowCameraStartParams
import ru.belnolor.camera_helpdesk.ui.HelpdeskCameraHostActivity
import ru.belnolor.helpdesk.navigation.starter.HelpdeskCameraStarter

class HelpdeskCameraStarterImpl : HelpdeskCameraStarter {

    override fun start(context: Context, params: HelpdeskFlowCameraStartParams) {
        val intent = HelpdeskCameraHostActivity.createIntent(context, params)
        context.startActivity(intent)
    }
}
