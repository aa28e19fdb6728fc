/*
 * Handle to a native file, opened from an asset through a Context, from string contents, or from a
 * path.
 */
package ru.alneria.sdk

import kotlin.jvm.JvmStatic

class File(nativePtr: Long): NativeObject(nativePtr) {
    companion object {
        @JvmStatic external fun fromAsset(context: Context, path: String): File
        @JvmStatic external fun fromString(contents: String): File
        @JvmStatic private external fun _constructor(path: String): Long
    }

    constructor(path: String) : this(_constructor(path))
}
