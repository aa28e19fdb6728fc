/*
 * Gson model of a typed module that holds car actions. Each item is a RentCarAction whose concrete
 * class is picked by RentCarActionsItemsAdapterProvider.
 */
package ru.belnolor.rent.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.rent.data.dto.actions.RentCarAction

data class RentCarActionsModuleDto(
    @SerializedName("items")
    val items: List<RentCarAction>?
) : TypedModuleDto() {

    companion object
}
