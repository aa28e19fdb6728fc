/*
 * Copies the content behind a URI string into the app cache directory, or works out a display name
 * for it, through the context's ContentResolver. toFile builds the file name from the last path
 * segment and adds an extension taken from the MIME type the resolver reports. getFileName asks
 * content URIs for a name column through queryDisplayName. When no name is found, it falls back to
 * the raw path.
 */
package ru.belnolor.util.android.domain

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import ru.belnolor.util.domain.FileManager

class FileManagerImpl(private val context: Context) : FileManager {

  override fun toFile(uriString: String): File? {
    val uri = Uri.parse(uriString)
    val type = context.contentResolver.getType(uri)
    // A URI with no path, or one whose path ends in a slash, gives an empty name here.
    val name = uri.path?.substringAfterLast("/") ?: ""
    val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
    return try {
      val inputStream = context.contentResolver.openInputStream(uri) ?: return null
      // The extension is added only when the name lacks it: "photo" with type image/jpeg becomes
      // "photo.jpg", while "photo.jpg" stays as it is. An existing cache file with the same name
      // is overwritten.
      val file = File(context.cacheDir, if (extension == null || name.endsWith(".$extension")) name else "$name.$extension")
      val buf = ByteArray(4 * 1024) // 4K buffer
      var bytesRead: Int
      inputStream.use {
        FileOutputStream(file).use { out ->
          bytesRead = inputStream.read(buf)
          while (bytesRead != -1) {
            out.write(buf, 0, bytesRead)
            bytesRead = inputStream.read(buf)
          }
        }
      }
      file
    } catch (ex: Throwable) {
      null
    }
  }

  override fun getFileName(uriString: String): String {
    val uri = Uri.parse(uriString)
    val result = when (uri.scheme) {
      ContentResolver.SCHEME_CONTENT -> queryDisplayName(uri)
      ContentResolver.SCHEME_FILE -> uri.lastPathSegment
      else -> null
    }
    // Order of fallbacks: a queried or last-segment name, then the text after the last slash of
    // the path, then a fixed placeholder.
    return result ?: uri.path?.substringAfterLast('/') ?: "Unknown file"
  }

  private fun queryDisplayName(uri: Uri): String? {
    return context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
      var result: String? = null
      if (cursor.moveToFirst()) {
        cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
          .takeIf { it >= 0 }
          ?.let { result = cursor.getString(it) }
        // TITLE is read only when DISPLAY_NAME is missing or holds null.
        cursor.getColumnIndex(MediaStore.MediaColumns.TITLE)
          .takeIf { it >= 0 && result == null }
          ?.let { result = cursor.getString(it) }
      }
      result
    }
  }
}
