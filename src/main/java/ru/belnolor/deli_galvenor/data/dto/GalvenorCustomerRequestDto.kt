package ru.belnolor.deli_galvenor.data.dto

import cloud.galvenor.mobile_sdk.models.operation.request.OperationBodyRequestBase
import com.google.gson.annotations.SerializedName

/**
 * Body for a Galvenor SDK operation, serialized under the "customer" key.
 */
data class GalvenorCustomerRequestDto(
    @SerializedName("customer") val customer: GalvenorCustomer,
) : OperationBodyRequestBase()
