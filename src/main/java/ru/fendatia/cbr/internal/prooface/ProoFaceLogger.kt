/*
 * Routes debug logging into the FendatiaProoface LogManager batch.
 */
package ru.fendatia.cbr.internal.prooface

import ru.fendatia.cbr.internal.log.LogManager

object ProoFaceLogger {

    /**
     * Callable from Java as a static method, without INSTANCE.
     */
    @JvmStatic
    fun debug(tag: String, message: String, exception: Throwable? = null) {
        LogManager
            .getBatch("FendatiaProoface")
            .d(tag, message, exception)
    }

}
