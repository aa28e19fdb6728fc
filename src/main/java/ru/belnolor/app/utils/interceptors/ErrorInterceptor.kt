/*
 * Lets each request proceed and then inspects the response. A 401 or 403, whether it is the HTTP
 * status or one of the error codes in the body, triggers the app-root starter. Status 451 closes
 * the response and raises VpnErrorException. Any failure that is not an IOException is wrapped in
 * one, so callers of the chain only ever see IOException.
 */
package ru.belnolor.app.utils.interceptors

import com.google.gson.Gson
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import ru.belnolor.app.routing.AppRootFromErrorInterceptorStarter
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.common.domain.exceptions.VpnErrorException

class ErrorInterceptor(
    private val appRootStarter: AppRootFromErrorInterceptorStarter,
    private val gson: Gson
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            val response = chain.proceed(chain.request())
            // The response is still returned after the starter runs; only status 451 stops it
            // here.
            if (hasAuthErrorCode(response)) {
                appRootStarter.run()
            }

            if (response.code == 451) {
                response.close()
                throw VpnErrorException()
            }

            response
        } catch (e: IOException) {
            throw e
        } catch (e: Throwable) {
            // Wrapping keeps VpnErrorException and any other throwable within the IOException
            // contract of intercept.
            throw IOException(e)
        }
    }

    private fun hasAuthErrorCode(response: Response): Boolean {
        // Example: status 200 with body errorCodes [401] gives [401, 200], which matches. A body
        // that fails to parse adds nothing, so only the status is checked.
        val responseCodes = response.body?.let {
            parseBaseResponse(it)?.errorCodes
        }.orEmpty() + response.code

        return responseCodes.any { it == 403 || it == 401 }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun parseBaseResponse(body: ResponseBody): BaseResponse? {
        val source = body.source()
        return try {
            // Buffers the whole body and parses a clone of it, so the body stays unread for later
            // consumers. Any parse failure yields null.
            source.request(Long.MAX_VALUE)
            gson.fromJson(
                source.buffer.clone().readString(utf8Charset),
                BaseResponse::class.java
            )
        } catch (e: Throwable) {
            null
        }
    }

    companion object {
        private val utf8Charset = Charset.forName("UTF-8")
    }

}
