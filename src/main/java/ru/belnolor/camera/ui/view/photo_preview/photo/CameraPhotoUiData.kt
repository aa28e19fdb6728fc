/*
 * Data for one thumbnail: an action id, an image file and a bad-photo flag.
 */
package ru.belnolor.camera.ui.view.photo_preview.photo

import androidx.compose.runtime.Immutable
import java.io.File

@Immutable
public data class CameraPhotoUiData(
    val id: String,
    val file: File,
    val isBadPhoto: Boolean
)
