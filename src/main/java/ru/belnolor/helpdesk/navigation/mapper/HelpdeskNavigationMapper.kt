/*
 * Turns helpdesk domain data into HelpdeskPath destinations for the camera, the image picker, the
 * success screen and the ticket-writing screen. Each method only wraps values into start params.
 * Navigating is left to whoever hands the path to a coordinator, as the categories view model does
 * with writePath.
 */
package ru.belnolor.helpdesk.navigation.mapper

import ru.belnolor.camera_helpdesk.navigation.HelpdeskFlowCameraStartParams
import ru.belnolor.helpdesk.R
import ru.belnolor.helpdesk.domain.entity.HelpdeskSendTicketResult
import ru.belnolor.helpdesk.domain.entity.HelpdeskTheme
import ru.belnolor.helpdesk.navigation.HelpdeskPath
import ru.belnolor.helpdesk.presentation.success.HelpdeskSuccessStartParams
import ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams
import ru.belnolor.picker.navigation.PickerStartParams
import ru.belnolor.util.domain.ResourceManager

/**
 * Only the picker path reads a resource string, so the ResourceManager serves that one method.
 */
internal class HelpdeskNavigationMapper(
  private val resourceManager: ResourceManager
) {

  fun makePhotoPath(maxPhotos: Int): HelpdeskPath.MakePhoto {
    return HelpdeskPath.MakePhoto(HelpdeskFlowCameraStartParams(maxPhotosCount = maxPhotos))
  }

  /**
   * Limits the picker to any image MIME type and gives it a localized title.
   */
  fun pickImagePath(): HelpdeskPath.PickImage {
    return HelpdeskPath.PickImage(
      PickerStartParams(
        title = resourceManager.getString(R.string.helpdesk_pick_image),
        mimeType = "image/*"
      )
    )
  }

  /**
   * Only the server response from the send result reaches the success screen.
   */
  fun successPath(result: HelpdeskSendTicketResult): HelpdeskPath.Success {
    return HelpdeskPath.Success(
      HelpdeskSuccessStartParams(result.serverResponse)
    )
  }

  /**
   * Starts the write flow in send mode with the theme's group id, id and name, and sets addToStack
   * to true.
   */
  fun writePath(theme: HelpdeskTheme): HelpdeskPath.Write {
    return HelpdeskPath.Write(
      params = HelpdeskWriteStartParams(
        HelpdeskWriteStartParams.Flow.Send(
          groupId = theme.groupId,
          themeId = theme.id,
          name = theme.name
        )
      ),
      addToStack = true
    )
  }
}
