/*
 * Actions from a photo preview, each carrying the id of the image it targets.
 */
package ru.belnolor.camera.ui.view.photo_preview

import androidx.compose.runtime.Immutable

@Immutable
sealed interface PhotoPreviewAction {

    val id: String

    data class DeleteImage(override val id: String) : PhotoPreviewAction

    data class OpenImage(override val id: String) : PhotoPreviewAction

}
