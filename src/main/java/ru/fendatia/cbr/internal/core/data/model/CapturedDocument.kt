/*
 * Parcelable record of one document capture: the processed and raw image files, country, type,
 * side, a sent flag and the photo quality result.
 */
package ru.fendatia.cbr.internal.core.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.fendatia.cbr.internal.ml.badphotos.models.PhotoQualityResult
import java.io.File

@Parcelize
data class CapturedDocument(
  val document: File? = null,
  val raw: File? = null,
  val country: String? = null,
  val type: String? = null,
  val side: IdentitySide? = null,
  val sent: Boolean = false,
  val photoQualityResult: PhotoQualityResult? = null,
) : Parcelable {

  /**
   * True when either file is missing, for example document set but raw null; country, type, side
   * and the other fields are not checked.
   */
  fun isIncomplete(): Boolean = document == null || raw == null

  override fun toString(): String {
    return "type=$type, document=${document?.absolutePath}, raw=${raw?.absolutePath}, side=${side?.value}"
  }

}
