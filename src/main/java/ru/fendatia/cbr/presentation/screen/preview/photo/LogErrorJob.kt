/*
 * Holds a message and exception until invoked, then logs them together as one error entry.
 */
package ru.fendatia.cbr.presentation.screen.preview.photo

import kotlinx.coroutines.CoroutineScope
import ru.fendatia.log.AppLog
import ru.fendatia.log.LoggerType
import ru.fendatia.log.ScopeTag

/** Writes an error to the Kibana logger. */
private class LogErrorJob(
    private val message: String,
    private val error: Exception,
) {

    /**
     * The log tag comes from the scope given at each call, not from anything stored in the job.
     */
    operator fun invoke(scope: CoroutineScope) =
        AppLog
            .logger(LoggerType.KIBANA)
            .e(ScopeTag.of(scope), message, error)

}
