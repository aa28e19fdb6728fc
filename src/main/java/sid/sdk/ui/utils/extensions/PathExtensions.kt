/*
 * Decodes the image file at a path into a Bitmap.
 */
package sid.sdk.ui.utils.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import okio.Path

internal fun Path.toBitmap(): Bitmap? {
  // BitmapFactory returns null when the file cannot be decoded.
  return BitmapFactory.decodeFile(this.toFile().absolutePath)
}
