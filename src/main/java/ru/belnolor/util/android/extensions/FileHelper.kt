package ru.belnolor.util.android.extensions

import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import java.util.Locale

object FileHelper {

    private val mimeTypes = mapOf(
        "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "pdf" to "application/pdf",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "zip" to "application/zip",
        "rar" to "application/x-rar-compressed",
        "wav" to "audio/x-wav",
        "mp3" to "audio/mpeg",
        "gif" to "image/gif",
        "jpg" to "image/jpeg",
        "jpeg" to "image/jpeg",
        "png" to "image/png",
        "txt" to "text/plain",
        "3gp" to "video/*",
        "mpg" to "video/*",
        "mpeg" to "video/*",
        "mpe" to "video/*",
        "mp4" to "video/*",
        "avi" to "video/*"
    )

    fun openFile(context: Context, file: File, requestTitle: String? = null): Boolean {
        // The authority is the package name plus .fileprovider; the file must lie in a path that
        // this provider exposes, or getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        // The extension is lowercased so that PDF and pdf find the same entry.
        val fileRef = file.extension.lowercase(Locale.ROOT)
        val type = mimeTypes[fileRef] ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileRef) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, type)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val chooser = Intent.createChooser(intent, requestTitle)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return context.startActivitySafely(chooser)
    }
}
