/*
 * Wraps another Retrofit converter factory so that each decoded response body is checked by
 * ResponseValidator. When the validator rejects it, the body is turned into a thrown error through
 * ErrorConverterProcessor. Request bodies and strings go straight to the wrapped factory.
 */
package ru.belnolor.network.converters

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import ru.belnolor.network.ResponseValidator
import java.lang.reflect.Type

class ResponseConverterFactory(
    private val converterFactory: Converter.Factory,
    private val responseValidator: ResponseValidator,
    private val errorConverterProcessor: ErrorConverterProcessor
) : Converter.Factory() {

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        return converterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        val converter = converterFactory.responseBodyConverter(type, annotations, retrofit)
        // A converter is returned even when the delegate has none, so Retrofit stops at this
        // factory for every response type; in that case each body decodes to null.
        return ResponseConverter(
            converter,
            responseValidator,
            errorConverterProcessor
        )
    }

    override fun stringConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? {
        return converterFactory.stringConverter(type, annotations, retrofit)
    }

    private class ResponseConverter<T>(
        private val responseBodyConverter: Converter<ResponseBody, T>?,
        private val responseValidator: ResponseValidator,
        private val errorConverterProcessor: ErrorConverterProcessor
    ) : Converter<ResponseBody, T> {
        override fun convert(value: ResponseBody): T? {
            val responseModel = responseBodyConverter?.convert(value)
            // A null model skips validation and is returned as it is.
            if (responseModel != null) {
                val isValid = responseValidator.isValid(responseModel)
                if (!isValid) {
                    // Throws whatever the processor builds, or its ErrorConverterException when no
                    // converter matches the model.
                    throw errorConverterProcessor.convert(responseModel)
                }
            }
            return responseModel
        }
    }
}
