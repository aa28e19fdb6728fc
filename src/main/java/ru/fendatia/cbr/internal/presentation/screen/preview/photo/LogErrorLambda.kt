/*
 * Logs the held message and exception as an error to the KIBANA logger, tagged from the coroutine
 * scope it is invoked with.
 */
package ru.fendatia.cbr.internal.presentation.screen.preview.photo

import kotlinx.coroutines.CoroutineScope

import ru.fendatia.cbr.internal.log.LogManager
import ru.fendatia.cbr.internal.log.LogTag
import ru.fendatia.cbr.internal.log.LoggerType

internal class LogErrorLambda(
    private val message: String,
    private val exception: Exception
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Same logger and tagging as the PDF decode error path; only the message and exception
        // come from the caller.
        LogManager.combine(LoggerType.KIBANA).error(
            LogTag.tagFor(scope),
            message,
            exception
        )
    }
}
