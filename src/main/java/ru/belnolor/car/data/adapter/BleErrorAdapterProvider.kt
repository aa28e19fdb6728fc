/*
 * Registers BleErrorDto under the label "bleRequired" on the shared typed-errors adapter factory
 * and returns that factory.
 */
package ru.belnolor.car.data.adapter

import ru.belnolor.components.di.CommonTypedErrorsAdapterProvider
import ru.belnolor.car.data.dto.BleErrorDto

object BleErrorAdapterProvider {

    fun provideFactory() = CommonTypedErrorsAdapterProvider
        .getTypedErrorsAdapterFactory()
        .registerSubtype(BleErrorDto::class.java, "bleRequired")
}
