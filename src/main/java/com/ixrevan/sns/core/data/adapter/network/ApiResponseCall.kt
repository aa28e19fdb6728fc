/*
 * Wraps a Retrofit call so that asynchronous results are translated before they reach the caller.
 * Transport failures become SNSException.Network or Unknown, and successful responses pass through
 * unchanged. Unsuccessful responses become SNSException.Api when the error body parses as
 * ApiErrorResponse, and SNSException.Unknown otherwise. Only enqueue is supported, because execute
 * throws. Cancel, request, state and timeout queries go straight to the wrapped call.
 */
package com.ixrevan.sns.core.data.adapter.network

import com.ixrevan.sns.core.common.StringRepository
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.core.data.model.remote.response.ApiErrorResponse
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

internal class ApiResponseCall<S : Any, E : Any>(
    private val delegate: Call<S>,
    private val errorConverter: Converter<ResponseBody, E>,
    private val errors: StringRepository
) : Call<S> {

    override fun cancel() = delegate.cancel()

    /**
     * Clones the wrapped call as well, since a Retrofit call can run only once, and reuses the
     * same converter and string source.
     */
    override fun clone() = ApiResponseCall(delegate.clone(), errorConverter, errors)

    override fun execute(): Response<S> {
        throw UnsupportedOperationException("ApiResponseCall doesn't support execute")
    }

    override fun enqueue(callback: Callback<S>) {
        return delegate.enqueue(object : Callback<S> {

            override fun onFailure(call: Call<S>, throwable: Throwable) {
                // An IOException marks a transport problem. Any other throwable is wrapped as
                // Unknown.
                val networkException = when (throwable) {
                    is IOException -> SNSException.Network(throwable)
                    else -> SNSException.Unknown(throwable)
                }
                // Passing the wrapper rather than the inner call lets the callback's call argument
                // match the call it enqueued.
                callback.onFailure(this@ApiResponseCall, networkException)
            }

            override fun onResponse(call: Call<S>, response: Response<S>) {
                val body = response.body()
                val errorBody = response.errorBody()
                if (response.isSuccessful) {
                    callback.onResponse(this@ApiResponseCall, Response.success(body, response.raw()))
                } else {
                    // A missing or empty error body, or one that fails to convert, leaves error
                    // null and ends in SNSException.Unknown.
                    val error = if (errorBody == null || errorBody.contentLength() == 0L) {
                        null
                    } else {
                        try {
                            errorConverter.convert(errorBody)
                        } catch (e: Exception) {
                            null
                        }
                    }
                    if (error is ApiErrorResponse) {
                        // The message is looked up by errorName first, then by errorCode as text,
                        // and finally falls back to the server description. For example, a null
                        // errorName skips straight to the errorCode lookup.
                        val msg = error.errorName?.let { errName ->
                            errors.getString(errName)?.toString()
                        } ?: errors.getString(error.errorCode.toString())?.toString() ?: error.description

                        SNSException.Api(msg, error.code, error.correlationId, error.errorCode, error.errorName).also {
                            callback.onFailure(this@ApiResponseCall, it)
                        }
                    } else {
                        callback.onFailure(this@ApiResponseCall, SNSException.Unknown())
                    }
                }
            }
        })
    }

    override fun request() = delegate.request()

    override fun isExecuted() = delegate.isExecuted

    override fun isCanceled() = delegate.isCanceled

    override fun timeout() = delegate.timeout()
}
