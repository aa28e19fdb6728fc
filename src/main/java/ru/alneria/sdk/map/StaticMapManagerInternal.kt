/*
 * Kotlin handle to a native object created from an SDK Context. It produces images for given
 * options, returning each one asynchronously as a Future.
 */
package ru.alneria.sdk.map

import kotlin.jvm.JvmStatic
import ru.alneria.sdk.Context
import ru.alneria.sdk.Future
import ru.alneria.sdk.NativeObject

internal class StaticMapManagerInternal internal constructor(nativePtr: Long): NativeObject(nativePtr) {
    /**
     * The native pointer comes from _constructor.
     */
    constructor(context: Context): this(_constructor(context))

    external fun generate(options: StaticMapOptionsInternal): Future<ImageData>

    companion object {
        @JvmStatic
        private external fun _constructor(context: Context): Long
    }
}
