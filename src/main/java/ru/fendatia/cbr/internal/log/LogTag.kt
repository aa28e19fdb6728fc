package ru.fendatia.cbr.internal.log

/**
 * Anonymous classes have an empty simple name, so the full binary name is used instead.
 */
fun Any.tagFor(): String {
    val tag = if (!javaClass.isAnonymousClass) {
        javaClass.simpleName
    } else {
        javaClass.getName()
    }
    // Limit of 23 is the Android log tag length cap.
    val logTagLen = 23
    return if (tag.length <= logTagLen) tag else {
        if (!javaClass.isAnonymousClass) {
            tag.substring(0, logTagLen)
        } else {
            // NOTE: Use last `logTagLen` chars of the full class name
            tag.substring(tag.length - logTagLen, tag.length)
        }
    }
}
