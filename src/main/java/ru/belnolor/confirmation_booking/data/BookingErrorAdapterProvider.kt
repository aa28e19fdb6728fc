/*
 * Builds the Gson runtime-type factory for booking errors by starting from the common typed-error
 * factory and adding two quiz error subtypes.
 */
package ru.belnolor.confirmation_booking.data

import ru.belnolor.components.di.CommonTypedErrorsAdapterProvider
import ru.belnolor.confirmation_booking.data.dto.QuizBlockedErrorDto
import ru.belnolor.confirmation_booking.data.dto.QuizRequiredErrorDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

object BookingErrorAdapterProvider {

    fun createAdapterFactory(): RuntimeTypeAdapterFactory<*> {
        // Payloads labelled quizRequired become QuizRequiredErrorDto and quizBlock becomes
        // QuizBlockedErrorDto; the labels must match the server's type values exactly.
        return CommonTypedErrorsAdapterProvider
            .getTypedErrorsAdapterFactory()
            .registerSubtype(QuizRequiredErrorDto::class.java, "quizRequired")
            .registerSubtype(QuizBlockedErrorDto::class.java, "quizBlock")
    }
}
