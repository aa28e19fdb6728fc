/*
 * Reports a PDF decoding failure as an error to the KIBANA logger, with the held throwable and a
 * tag taken from the invoking coroutine scope.
 */
package ru.fendatia.cbr.internal.presentation.screen.preview.photo

import kotlinx.coroutines.CoroutineScope

import ru.fendatia.cbr.internal.log.LogManager
import ru.fendatia.cbr.internal.log.LogTag
import ru.fendatia.cbr.internal.log.LoggerType

internal class LogDecodeErrorLambda(private val throwable: Throwable) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The tag depends on the scope passed in, so it changes with where the lambda runs.
        LogManager.combine(LoggerType.KIBANA).error(
            LogTag.tagFor(scope),
            "Can't decode PDF",
            throwable
        )
    }
}
