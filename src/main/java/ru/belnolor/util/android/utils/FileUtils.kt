/*
 * Creates timestamp-named image files in the app's private pictures folder, and can empty that
 * folder. Also copies an image file into the shared gallery through MediaStore, and writes an
 * InputStream to a file. createImageFile builds its name, then goes through createFileImage and
 * getPicturesDir. saveImageToGallery reads the EXIF orientation from the source file. On Android Q
 * and newer it stores a relative Pictures path and the orientation; on older versions it stores an
 * absolute path in the public Pictures folder.
 */
package ru.belnolor.util.android.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.exifinterface.media.ExifInterface
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.belnolor.util.android.domain.OsVersion
import ru.belnolor.util.android.extensions.exifToRotation

fun createImageFile(context: Context, format: String): File {
    // The millisecond pattern keeps names apart unless two calls land in the same millisecond.
    // Locale.US keeps the digits in a fixed form.
    val fileName = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.US).format(Date())
    // For a format of "jpg", the name becomes JPG_ plus the timestamp, and the extension becomes
    // .jpg.
    val imageFileName = "${format.uppercase(Locale.getDefault())}_$fileName"
    val extension = format.lowercase(Locale.getDefault())

    return createFileImage(context, imageFileName, ".$extension")
}

fun clearPicturesDir(context: Context) {
    // Any failure while deleting is swallowed. getPicturesDir may first recreate the folder only
    // for it to be deleted.
    kotlin.runCatching {
        getPicturesDir(context).deleteRecursively()
    }
}


private fun getPublicPicturesDir(folderName: String): File? =
    Environment.getExternalStoragePublicDirectory("${Environment.DIRECTORY_PICTURES}/$folderName").also {
        if (it != null && !it.exists()) {
            it.mkdirs()
        }
    }

/**
 * A single mkdir is enough because filesDir is the only parent level.
 */
private fun getPicturesDir(context: Context): File = context.filesDir.resolve("pictures/").also {
    if (!it.exists()) {
        it.mkdir()
    }
}

private fun createFileImage(context: Context, imageFileName: String, extension: String): File =
    File(getPicturesDir(context), "$imageFileName$extension").let {
        // createNewFile returns false and leaves the file untouched when one with that name
        // already exists.
        it.createNewFile()
        it
    }

fun saveImageToGallery(context: Context, folderName: String, file: File) {
    runCatching {
        val fileName = file.name
        // When EXIF cannot be read, rotation stays null and no ORIENTATION value is stored.
        val exif = try {
            ExifInterface(file.absolutePath)
        } catch (e: IOException) {
            null
        }

        val rotation = exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

        // The extension comes from the file's URI. If MimeTypeMap knows no MIME type for it,
        // "image/" plus the extension is used instead.
        val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())

        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(
                MediaStore.Images.Media.MIME_TYPE,
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "image/$extension"
            )
            if (OsVersion.atLeastQ()) {
                if (rotation != null) {
                    put(MediaStore.Images.Media.ORIENTATION, exifToRotation(rotation))
                }
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    "${Environment.DIRECTORY_PICTURES}/${folderName}"
                )
            } else {
                put(MediaStore.Images.Media.DATA, File(getPublicPicturesDir(folderName), fileName).absolutePath)
            }
        }
        val contentResolver = context.contentResolver
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        // If insert returns null, no stream is opened and nothing is written. Every failure in
        // this block is dropped by runCatching.
        val outputStream = uri?.let { contentResolver.openOutputStream(it) }

        outputStream?.use {
            // The whole source file is read into memory before it is written in one go.
            it.write(file.readBytes())
            it.flush()
        }
    }
}

@Throws(IOException::class)
fun saveStreamToFile(byteStream: InputStream, directory: String, filename: String): File {
    val file = File(directory, filename)
    // An existing file with the same name is replaced, not appended to.
    if (file.exists()) {
        file.delete()
    }

    // Copies in 8 KiB chunks until read returns -1. The use blocks close both the buffered wrapper
    // around the caller's stream and the output file.
    BufferedInputStream(byteStream, 1024 * 8).use { `in` ->
        FileOutputStream(file).use { out ->
            val data = ByteArray(1024 * 8)

            var count = `in`.read(data)
            while (count != -1) {
                out.write(data, 0, count)
                count = `in`.read(data)
            }

            out.flush()
        }
    }

    return file
}
