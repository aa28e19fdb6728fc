/*
 * Holds what the gallery needs to open: the photos, the URL to show first, the action buttons and
 * whether to toast after a delete. Every type here is Serializable. Delete and Retake carry a
 * request code, and Delete may also set a minimum number of photos to keep.
 */
package ru.belnolor.gallery.navigation.params

import java.io.Serializable

data class GalleryStartParams(
  val photosData: List<PhotoData>,
  val selectedImageUrl: String,
  val actions: List<GalleryActions> = listOf(),
  val isShowPhotoDeletedToast: Boolean = false,
) : Serializable {

  data class PhotoData(
    val imageUrl: String,
    val isPhotoValid: Boolean = true
  ) : Serializable

  data class GalleryActions(
    val actionId: GalleryActionIds,
    val title: String,
  ) : Serializable

  sealed class GalleryActionIds : Serializable {
    data class Delete(
      val requestCode: String,
      val keepAtLeastPhotoCount: Int? = null,
    ) : GalleryActionIds()

    data class Retake(
      val requestCode: String
    ) : GalleryActionIds()

    object Back : GalleryActionIds()

    object Keep : GalleryActionIds()
  }
}
