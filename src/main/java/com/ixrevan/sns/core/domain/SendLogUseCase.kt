/*
 * Builds a log entry from a throwable and an optional caller message, then hands it to the log
 * repository under the given log type. The SDK version comes from the settings repository, and the
 * text joins the caller's message with the throwable's own message. The full stack trace is
 * rendered to a string. Failures come back as Either.Left.
 */
package com.ixrevan.sns.core.domain

import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.model.LogParams
import com.ixrevan.sns.core.data.model.LogType
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.data.source.log.LogRepository
import com.ixrevan.sns.core.data.source.settings.SettingsRepository
import com.ixrevan.sns.core.domain.base.BaseUseCase
import com.ixrevan.sns.core.domain.model.Either
import java.io.PrintWriter
import java.io.StringWriter

internal class SendLogUseCase(
    commonRepository: CommonRepository,
    private val logRepository: LogRepository,
    private val settingsRepository: SettingsRepository
) : BaseUseCase<Any, SendLogUseCase.Params>(commonRepository) {

    constructor(serviceLocator: ServiceLocator) : this(
        serviceLocator.commonRepository,
        serviceLocator.logRepository,
        serviceLocator.settingsRepository
    )

    class Params(
        val type: LogType,
        val throwable: Throwable,
        val message: String? = null,
    )

    override suspend fun execute(params: Params): Either<Exception, Any> = try {
        val logParams = with(settingsRepository.getSdkVersion()) sdkVersion@{
            val message = with(params) {
                // A non-empty caller message gets a trailing newline so the throwable's message
                // starts on its own line, e.g. "upload failed" and "timeout" give "upload
                // failed\ntimeout"; with both null the result is empty.
                var result = if (message.isNullOrEmpty()) "" else "$message\n"
                with(throwable) {
                    result += message.orEmpty()
                }
                result
            }
            with(params.throwable) {
                val exceptionStack = with(StringWriter()) {
                    printStackTrace(PrintWriter(this))
                    this
                }
                // Location is taken from the third frame of the stack trace
                val line = stackTrace[2].lineNumber.toString()
                val filename = stackTrace[2].fileName
                LogParams(
                    file = "$filename:$line",
                    method = null,
                    filename = filename,
                    sdkVersion = this@sdkVersion,
                    exception = message,
                    stacktrace = exceptionStack.toString()
                )
            }
        }

        logRepository.sendLog(params.type, logParams)

        // There is no meaningful result, so success carries a fresh placeholder object.
        Either.Right(Any())
    } catch (e: Exception) {
        // The exception is returned directly rather than through handleError, so a failed log send
        // leaves the SDK state untouched.
        Either.Left(e)
    }

}
