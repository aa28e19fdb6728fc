/*
 * Retrofit call adapter that gives Retrofit the configured success type for body parsing and wraps
 * each call in ApiResponseCall, so failures reach callers as SNSException values.
 */
package com.ixrevan.sns.core.data.adapter.network

import com.ixrevan.sns.core.common.StringRepository
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import java.lang.reflect.Type

internal class ApiResponseAdapter<S : Any, E : Any>(
    private val successType: Type,
    private val errorBodyConverter: Converter<ResponseBody, E>,
    private val errors: StringRepository
) : CallAdapter<S, Call<S>> {

    override fun responseType() = successType

    override fun adapt(call: Call<S>): Call<S> {
        return ApiResponseCall(call, errorBodyConverter, errors)
    }
}
