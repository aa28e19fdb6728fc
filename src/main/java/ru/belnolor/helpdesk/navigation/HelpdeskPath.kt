/*
 * Closed set of helpdesk navigation targets consumed by a router; objects carry no data, while
 * data classes carry start parameters for the screen they open.
 */
package ru.belnolor.helpdesk.navigation

import ru.belnolor.camera_helpdesk.navigation.HelpdeskFlowCameraStartParams
import ru.belnolor.helpdesk.presentation.success.HelpdeskSuccessStartParams
import ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams
import ru.belnolor.picker.navigation.PickerStartParams

sealed class HelpdeskPath {

    object Root : HelpdeskPath()

    object Up : HelpdeskPath()

    object Exit : HelpdeskPath()

    data class PickImage(val params: PickerStartParams) : HelpdeskPath()

    data class MakePhoto(val params: HelpdeskFlowCameraStartParams) : HelpdeskPath()

    /**
     * addToStack is forwarded unchanged to the fragment replacement the router performs.
     */
    data class Write(val params: HelpdeskWriteStartParams, val addToStack: Boolean) : HelpdeskPath()

    data class Success(val params: HelpdeskSuccessStartParams) : HelpdeskPath()
}
