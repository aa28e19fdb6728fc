@file:JvmName("ChatRestrictionsCheckerKt")

package ru.belnolor.fos.domain.restrictions

import android.content.ContentResolver
import android.net.Uri

// Size in bytes reported by the content provider, or null if it is unknown
internal fun ContentResolver.getFileSize(fileUri: Uri): Long? =
    query(fileUri, arrayOf("_size"), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            // Returns -1 if the provider omits "_size". That case also gives
            // null.
            val sizeIndex = cursor.getColumnIndex("_size")
            if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) cursor.getLong(sizeIndex) else null
        } else {
            // An empty cursor or a null query result gives null.
            null
        }
    }
