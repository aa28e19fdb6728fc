/*
 * Contract for launching the helpdesk camera flow from a Context with its start params.
 */
package ru.belnolor.helpdesk.navigation.starter

import android.content.Context
import ru.belnolor.camera_helpdesk.navigation.HelpdeskFlowCameraStartParams

interface HelpdeskCameraStarter {
  fun start(context: Context, params: HelpdeskFlowCameraStartParams)
}
