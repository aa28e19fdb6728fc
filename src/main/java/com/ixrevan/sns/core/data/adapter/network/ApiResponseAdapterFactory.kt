/*
 * Picks a call adapter for Retrofit service methods. Only methods that return Call<...> are
 * handled. Each one gets an ApiResponseAdapter whose success type is the Call's type argument and
 * whose error bodies are converted as ApiErrorResponse.
 */
package com.ixrevan.sns.core.data.adapter.network

import com.google.gson.reflect.TypeToken
import com.ixrevan.sns.core.common.StringRepository
import com.ixrevan.sns.core.data.model.remote.response.ApiErrorResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

internal class ApiResponseAdapterFactory(private val errors: StringRepository) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null makes Retrofit try the next registered factory for any return type that
        // is not Call.
        if (Call::class.java != getRawType(returnType)) {
            return null
        }

        check(returnType is ParameterizedType) { "return type must be parameterized as Call<NetworkResponse<<Foo>> or Call<NetworkResponse<out Foo>>" }

        // Takes the upper bound of the first type argument, so both Call<Foo> and Call<out Foo>
        // resolve to Foo.
        val type = getParameterUpperBound(0, returnType)

        // Error bodies are always parsed as the API error response
        val errorBodyType = object : TypeToken<ApiErrorResponse>() {}.type

        val errorBodyConverter = retrofit.nextResponseBodyConverter<Any>(
            null, errorBodyType, annotations
        )

        return ApiResponseAdapter<Any, Any>(type, errorBodyConverter, errors)
    }
}
