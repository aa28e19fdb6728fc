package ru.fendatia.cbr.presentation.screen.preview.photo

import kotlinx.coroutines.CoroutineScope
import ru.fendatia.log.AppLog
import ru.fendatia.log.LoggerType
import ru.fendatia.log.ScopeTag

/** Writes a PDF decode error to the Kibana logger. */
private class LogDecodeErrorJob(
    private val error: Throwable,
) {

    /**
     * Takes any Throwable, unlike LogErrorJob, which only accepts Exception.
     */
    operator fun invoke(scope: CoroutineScope) =
        AppLog
            .logger(LoggerType.KIBANA)
            .e(ScopeTag.of(scope), "Can't decode PDF", error)

}
