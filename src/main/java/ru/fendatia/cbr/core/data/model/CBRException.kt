/*
 * Sealed exception family that splits API error responses, network failures and unknown errors,
 * each passing a cause to Exception.
 */
package ru.fendatia.cbr.core.data.model

import ru.fendatia.cbr.core.LoggerMarker

@LoggerMarker
public sealed class CBRException(wrap: Throwable?): Exception(wrap) {
    /**
     * The cause is a new Exception built from the description, so the description text is
     * reachable through the cause's message.
     */
    public data class Api(
        val description: String?,
        val code: Int?,
        val correlationId: String?,
        val errorCode: Int?,
        val errorName: String?
    ): CBRException(Exception(description))
    public class Network(wrap: Throwable): CBRException(wrap)
    public class Unknown(wrap: Throwable?): CBRException(wrap)
}
